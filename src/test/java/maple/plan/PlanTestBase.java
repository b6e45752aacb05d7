package maple.plan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mapleapps.android.R;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import maple.AppTest;
import maple.data.model.bullets.Reward;
import maple.ui.BaseActivity;
import maple.ui.bullets.RewardTask;
import maple.data.model.PlanTaskUserStatus;
import maple.ui.plan.PlanActivity;
import maple.ui.plan.PlanTimerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Goes from the home screen into the plan, as a user would. */
abstract class PlanTestBase extends AppTest {

    /** The timer service that the task screen binds. */
    static PlanTimerService timerService;

    /** The user leaves the screen: it finishes, and the one below gets its result. */
    static void close(ActivityController<? extends Activity> screen, Activity below) {
        Activity activity = screen.get();
        activity.finish();
        screen.pause().stop().destroy();
        shadowOf(below).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                shadowOf(activity).getResultIntent());
    }

    /** How far the current user got in this reward's first stage, as the server says now. */
    static int reached(BaseActivity screen, RewardTask task) throws Exception {
        final List<Reward> answer = new ArrayList<>();
        screen.mBackend.getRewards(new Callback<List<Reward>>() {
            @Override public void success(List<Reward> rewards, Response response) {
                answer.addAll(rewards);
            }

            @Override public void failure(RetrofitError error) {
                throw error;
            }
        }, false, false);
        idleUntil(() -> !answer.isEmpty());
        for (Reward r : answer) {
            if (r.getUuid().equals(task.toString())) return r.getStages().get(0).getReached();
        }
        throw new AssertionError("no reward " + task);
    }

    /** Home, then the plan; the first time it starts the trial from the onboarding screen. */
    static PlanActivity openPlanWithTrial() throws Exception {
        final PlanActivity plan = tapEntry(openHome(), R.string.main_entry_plan, PlanActivity.class);
        idleUntil(() -> plan.findViewById(R.id.button_start) != null);
        tap(plan.findViewById(R.id.button_start));
        idleUntil(() -> taskCount(plan) == 4);
        // The new statuses are saved eventually: wait until they are on the server.
        idleUntil(() -> statusesOnServer().size() == 4);
        return plan;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ListView list(Activity plan) {
        return (ListView) plan.findViewById(android.R.id.list);
    }

    /** Task rows on screen (footers excluded). */
    static int taskCount(Activity plan) {
        ListView list = list(plan);
        return list == null || list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The K/D chart card below the plan's tasks. */
    static View chartCard(PlanActivity plan) {
        ListView list = list(plan);
        for (int i = taskCount(plan); i < list.getAdapter().getCount(); i++) {
            View card = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) card.findViewById(R.id.training_title);
            if (title != null && title.getText().toString().equals(plan.getString(R.string.charts_kdr))) {
                return card;
            }
        }
        throw new AssertionError("no K/D chart card");
    }

    /** The current user's plan task statuses on the Parse server, with their tasks. */
    static List<PlanTaskUserStatus> statusesOnServer() throws Exception {
        return ParseQuery.getQuery(PlanTaskUserStatus.class)
                .whereEqualTo("user", ParseUser.getCurrentUser())
                .include("planTask").orderByAscending("createdAt").find();
    }

    /** Robolectric binds no service by itself: PlanTimerService answers binds as on a device. */
    static PlanTimerService bindableTimerService() {
        timerService = Robolectric.setupService(PlanTimerService.class);
        PlanTimerService service = timerService;
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlanTimerService.class),
                service.onBind(new Intent()));
        return service;
    }
}
