/*
 * Tests for opening today's plan from the home screen. On the first visit the start button begins
 * the trial, and the test checks that the rows match the server's statuses one for one, in the
 * same order, and cover every task category. It then checks the trial footer, the chart card,
 * survival of screen rotation before and after starting, and that a second visit goes straight to
 * the list.
 */
package maple.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.mapleapps.android.R;
import com.parse.ParseQuery;

import java.text.DateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import maple.data.model.PlanTask;
import maple.data.model.PlanTaskUserStatus;
import maple.ui.myprogress.KDChartActivity;
import maple.ui.plan.PlanActivity;
import maple.ui.preferences.PrefsDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Today's plan, reached from the home screen. */
public class TodaysPlanTest extends PlanTestBase {

    @Test
    public void firstVisitStartsTheTrialAndShowsOneParseTaskPerCategory() throws Exception {
        PlanActivity plan = openPlanWithTrial();
        // The start button also opened the reminder settings.
        assertEquals(PrefsDialogActivity.class.getName(),
                shadowOf(plan).getNextStartedActivity().getComponent().getClassName());

        Set<String> categories = new HashSet<>();
        // Every category that any PlanTask on the server has, with duplicates collapsed by the
        // set.
        for (PlanTask t : ParseQuery.getQuery(PlanTask.class).find()) categories.add(t.getCategory());
        List<PlanTaskUserStatus> onServer = statusesOnServer();
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < taskCount(plan); i++) {
            PlanTaskUserStatus item = (PlanTaskUserStatus) list(plan).getItemAtPosition(i);
            shown.add(item.getPlanTask().getCategory());
            // The rows follow the server's statuses in ascending createdAt order.
            assertEquals(onServer.get(i).getObjectId(), item.getObjectId());
            assertEquals(onServer.get(i).getPlanTask().getTitle(), item.getPlanTask().getTitle());
        }
        // Equal sets mean each category appears on screen and no other category does.
        assertEquals(categories, shown);

        // The trial runs for a week: the footer offers to extend it.
        View footer = plan.findViewById(R.id.subscription_footer);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The footer shows the subscription end, formatted with the default DateFormat date
        // instance.
        assertEquals(plan.getString(R.string.plan_sub_unlocked_until,
                DateFormat.getDateInstance().format(plan.mBackend.getUser().getPlanSubscription())),
                ((TextView) plan.findViewById(R.id.footer_text1)).getText().toString());
        assertEquals(plan.getString(R.string.plan_sub_extend),
                ((TextView) plan.findViewById(R.id.footer_renew_button)).getText().toString());

        // Below the tasks, the K/D chart card.
        tap(chartCard(plan));
        // next fails unless the chart screen is the one that opened.
        next(plan, KDChartActivity.class);
    }

    @Test
    public void planShowsAfterTheScreenTurns() throws Exception {
        openHome();
        // setup takes the screen through its normal creation steps, as a tap from the home screen
        // would.
        final ActivityController<PlanActivity> screen =
                Robolectric.buildActivity(PlanActivity.class).setup();
        idleUntil(() -> screen.get().findViewById(R.id.button_start) != null);
        // Turned on the onboarding page, then started.
        screen.recreate();
        idleUntil(() -> screen.get().findViewById(R.id.button_start) != null);
        tap(screen.get().findViewById(R.id.button_start));
        // Both the rows and the saved statuses are awaited, so the second rotation happens after
        // the trial is stored.
        idleUntil(() -> taskCount(screen.get()) == 4 && statusesOnServer().size() == 4);
        // Turned again with the plan showing.
        screen.recreate();
        idleUntil(() -> taskCount(screen.get()) == 4);
    }

    @Test
    public void secondVisitGoesStraightToThePlan() throws Exception {
        openPlanWithTrial();
        final PlanActivity again = tapEntry(openHome(), R.string.main_entry_plan, PlanActivity.class);
        idleUntil(() -> taskCount(again) == 4);
        // The onboarding start button is not in the layout at all on a second visit.
        assertTrue(again.findViewById(R.id.button_start) == null);
        // Still four statuses: the second visit created no new ones.
        assertEquals(4, statusesOnServer().size());
    }
}
