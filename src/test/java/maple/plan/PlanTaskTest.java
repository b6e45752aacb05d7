/*
 * Tests for the screen that runs one plan task, driven through Robolectric against the Parse
 * backend. Each test first calls openPlanWithTrial, which starts the trial and waits until four
 * task statuses exist on the server. openTask then makes PlanTimerService bindable, taps a row and
 * waits for the detail screen to show that row's title. The service instance goes into the shared
 * static timerService field, which the tests later read for its notification and its destroy step.
 * Saves reach the server asynchronously, so each check of server state waits in idleUntil rather
 * than reading once.
 */
package maple.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewDataInterface;
import com.jjoe64.graphview.GraphViewSeries;
import com.mapleapps.android.R;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import maple.data.model.PlanTaskUserStatus;
import maple.guides.GuideTaskTest;
import maple.ui.bullets.RewardTask;
import maple.ui.myprogress.PlanCategoryChartActivity;
import maple.ui.plan.PlanActivity;
import maple.ui.plan.PlanTaskDetailActivity;
import maple.ui.plan.PlanTimerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Doing one plan task: its timer, skip, video and feedback. */
public class PlanTaskTest extends PlanTestBase {

    @Test
    public void runningTheLastTaskToTheEndCompletesItAndTheSession() throws Exception {
        final PlanActivity plan = openPlanWithTrial();
        final PlanTaskUserStatus first = (PlanTaskUserStatus) list(plan).getItemAtPosition(0);
        // The other three are done already and this one is two seconds from its end.
        for (PlanTaskUserStatus s : statusesOnServer()) {
            int duration = s.getPlanTask().getTimerDuration();
            // The row shown first gets its duration minus two, so a 60-second task starts at 58
            // and is two seconds from its end; every other status gets its full duration, which
            // counts as finished.
            s.setTimerProgress(s.getObjectId().equals(first.getObjectId()) ? duration - 2 : duration);
            s.save();
        }

        ActivityController<PlanTaskDetailActivity> screen = openTask(plan, 0);
        final PlanTaskDetailActivity task = screen.get();
        // Tapping the timer button starts the bound service, which posts a foreground notification
        // whose text is the task title.
        tap(task.findViewById(R.id.timer_button));
        // While it runs, the timer shows a notification.
        assertEquals(first.getPlanTask().getTitle(), shadowOf(shadowOf(timerService)
                .getLastForegroundNotification()).getContentText().toString());
        // idleUntil keeps running the loopers, so the two remaining seconds pass until the timer
        // text reads the done string.
        idleUntil(() -> text(task, R.id.timer).equals(task.getString(R.string.plan_timer_done)));
        // Completing it saved it.
        idleUntil(() -> serverStatus(first.getObjectId()).isCompleted());
        // Both counters read 1 because this is the first task this user has completed, in total
        // and today.
        assertEquals(1, reached(task, RewardTask.COMPLETE_TASK_TOTAL));
        assertEquals(1, reached(task, RewardTask.COMPLETE_TASK_DAILY));

        // Back on the plan every task is done: the session ends with its reward.
        close(screen, plan);
        // The session-done area is the parent of the start-now button, so its visibility stands
        // for the whole block.
        final View sessionDone = (View) plan.findViewById(R.id.button_start_now).getParent();
        idleUntil(() -> sessionDone.getVisibility() == View.VISIBLE);
        assertEquals(1, reached(plan, RewardTask.QUEST_FINISH_PLAN_TASKS));

        // Starting the next session now archives this one and draws a new set.
        tap(plan.findViewById(R.id.button_start_now));
        idleUntil(() -> {
            List<PlanTaskUserStatus> all = statusesOnServer();
            int archived = 0;
            for (PlanTaskUserStatus s : all) if (s.getBoolean("archived")) archived++;
            // Archiving keeps the old rows: 4 archived plus 4 new gives 8 statuses on the server,
            // while the screen lists only the 4 new ones.
            return archived == 4 && all.size() == 8 && taskCount(plan) == 4;
        });
        for (int i = 0; i < 4; i++) {
            assertFalse(((PlanTaskUserStatus) list(plan).getItemAtPosition(i)).isCompleted());
        }

        // A task's category opens the chart of that category's archived logs: one so far.
        PlanTaskDetailActivity next = openTask(plan, 0).get();
        String category = text(next, R.id.category_title);
        tap(next.findViewById(R.id.category_title));
        final PlanCategoryChartActivity chart = next(next, PlanCategoryChartActivity.class);
        // The chart title appends the count of archived logs in the category; the session archived
        // above is the only one, hence 1.
        idleUntil(() -> (category + "(1 Task Logs)").equals(String.valueOf(chart.getSupportActionBar().getTitle())));
    }

    @Test
    public void logVoteFeedbackVideoAndSkipWork() throws Exception {
        final PlanActivity plan = openPlanWithTrial();
        ActivityController<PlanTaskDetailActivity> screen = openTask(plan, 0);
        final PlanTaskDetailActivity task = screen.get();
        // The list put the status id into the intent extra, so the test reads it back to query the
        // server.
        final String id = task.getIntent().getStringExtra(PlanTaskDetailActivity.EXTRA_PLANTASKSTATUS_ID);
        PlanTaskUserStatus status = serverStatus(id);

        tap(task.findViewById(R.id.video_container));
        Intent video = shadowOf(task).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // Only the "v" query parameter is compared, so the started URI may differ from the stored
        // video URL in any other part.
        assertEquals(Uri.parse(status.getPlanTask().getVideoUrl()).getQueryParameter("v"),
                video.getData().getQueryParameter("v"));

        tap(task.findViewById(R.id.log_button));
        // One tap on log raises the counter from 0 to 1.
        assertEquals("1", text(task, R.id.counter));

        tap(task.findViewById(R.id.radio_upvote));
        // After the downvote, the latest dialog is the feedback dialog with its text field; the
        // later downvote replaces the upvote, which the saved vote of -1 confirms below.
        tap(task.findViewById(R.id.radio_downvote));
        MaterialDialog feedback = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) feedback.getCustomView().findViewById(R.id.feedback_edittext)).setText("Too long for a warm-up");
        tap(feedback.getActionButton(DialogAction.POSITIVE));
        // The feedback is stored as a TaskFeedback object that points to this status; the test
        // waits for it, then checks there is exactly one with the typed text.
        idleUntil(() -> !ParseQuery.getQuery("TaskFeedback").whereEqualTo("taskUserStatus", status).find().isEmpty());
        List<ParseObject> sent = ParseQuery.getQuery("TaskFeedback").whereEqualTo("taskUserStatus", status).find();
        assertEquals(1, sent.size());
        assertEquals("Too long for a warm-up", sent.get(0).getString("text"));

        tap(task.findViewById(R.id.button_skip));
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // The screen finishes as soon as the skip is confirmed, before the skipped state has
        // reached the server.
        assertTrue(task.isFinishing());
        // Saved eventually: the user is back on the plan once it is on the server.
        idleUntil(() -> serverStatus(id).isSkipped());
        assertEquals(-1, serverStatus(id).getVote());
        // The skip save also carries the vote and the log count set earlier on this screen.
        assertEquals(1, serverStatus(id).getLog());
        close(screen, plan);
        // close hands the detail screen's result to the plan, after which the first row shows as
        // skipped.
        idleUntil(() -> ((PlanTaskUserStatus) list(plan).getItemAtPosition(0)).isSkipped());
    }

    @Test
    public void timerPausedThenLeftReportsItsTrainingTimeOnce() throws Exception {
        final PlanActivity plan = openPlanWithTrial();
        ActivityController<PlanTaskDetailActivity> screen = openTask(plan, 0);
        tap(screen.get().findViewById(R.id.timer_button));
        // The timer runs for three minutes, then the second tap pauses it.
        GuideTaskTest.ranFor(timerService, 3);
        tap(screen.get().findViewById(R.id.timer_button)); // pause: three minutes
        // The screen leaves and unbinds: Android destroys the service, which reports nothing more.
        close(screen, plan);
        // The test calls onDestroy itself to play the part of the system destroying the unbound
        // service.
        timerService.onDestroy();
        // Exactly three minutes are expected: the time up to the pause counts once, and destroying
        // the service adds nothing.
        GuideTaskTest.assertTrainingMinutes(plan, 3);
    }

    @Test
    public void timerNotificationAndResetMenuWaitForTheStatus() throws Exception {
        final PlanActivity plan = openPlanWithTrial();
        final PlanTaskUserStatus item = (PlanTaskUserStatus) list(plan).getItemAtPosition(0);
        // The service must be bindable before the screen starts, because the screen binds it on
        // start.
        bindableTimerService();
        Intent open = new Intent(plan, PlanTaskDetailActivity.class)
                .putExtra(PlanTaskDetailActivity.EXTRA_PLANTASKSTATUS_ID, item.getObjectId());
        // Still loading its status when the notification's pause and the reset menu items come.
        ActivityController<PlanTaskDetailActivity> screen =
                Robolectric.buildActivity(PlanTaskDetailActivity.class, open).create().start().resume();
        // A new intent carrying the paused status is how the notification's pause action reaches
        // the screen.
        screen.newIntent(new Intent().putExtra(PlanTaskDetailActivity.EXTRA_PLAYSTATUS,
                PlanTimerService.STATUS_PAUSED));
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(screen.get()).clickMenuItem(R.id.action_reset_timer);
        shadowOf(screen.get()).clickMenuItem(R.id.action_reset_log);
        // Neither reset item opened a dialog while the status was missing: the latest dialog is
        // still the same object.
        assertSame(before, ShadowDialog.getLatestDialog());
        // The status then loads anyway, and the title appears.
        idleUntil(() -> text(screen.get(), R.id.title).equals(item.getPlanTask().getTitle()));
    }

    @Test
    public void categoryChartTakesATaskLoggedZeroTimes() throws Exception {
        final PlanActivity plan = openPlanWithTrial();
        PlanTaskUserStatus first = (PlanTaskUserStatus) list(plan).getItemAtPosition(0);
        // Two earlier sessions of this task: logged three times, then not at all.
        for (int log : new int[] {3, 0}) {
            PlanTaskUserStatus old = new PlanTaskUserStatus();
            old.setUser(ParseUser.getCurrentUser());
            old.setPlanTask(first.getPlanTask());
            old.put("logCount", log);
            old.archive();
            old.save();
        }
        PlanTaskDetailActivity task = openTask(plan, 0).get();
        tap(task.findViewById(R.id.category_title));
        PlanCategoryChartActivity chart = next(task, PlanCategoryChartActivity.class);
        final ViewGroup container = (ViewGroup) chart.findViewById(R.id.container);
        // The container gets one graph once the archived logs have loaded.
        idleUntil(() -> container.getChildCount() == 1);
        // The first point has nothing to compare with; the zero log changes nothing either.
        assertEquals(Arrays.asList(1.0, 1.0), plotted((GraphView) container.getChildAt(0)));
    }

    /** The y values the graph was given (the graph keeps its series to itself). */
    static List<Double> plotted(GraphView graph) throws Exception {
        // getDeclaredMethod finds methods declared on that exact class whatever their access, and
        // setAccessible lets them be invoked.
        Method series = GraphView.class.getDeclaredMethod("getSeries");
        Method values = GraphViewSeries.class.getDeclaredMethod("getValues");
        series.setAccessible(true);
        values.setAccessible(true);
        List<Double> ys = new ArrayList<>();
        // The y values of every series are concatenated in series order, then in point order.
        for (Object s : (List<?>) series.invoke(graph)) {
            for (GraphViewDataInterface point : (GraphViewDataInterface[]) values.invoke(s)) {
                ys.add(point.getY());
            }
        }
        return ys;
    }

    /**
     * Opens the task at this list position and returns its controller once the title has loaded,
     * so the caller can later pass it to close.
     */
    static ActivityController<PlanTaskDetailActivity> openTask(PlanActivity plan, int position)
            throws Exception {
        // The row's status is read before the tap, to know which title to wait for.
        final PlanTaskUserStatus item = (PlanTaskUserStatus) list(plan).getItemAtPosition(position);
        // Binding is set up before the tap, because the detail screen binds the timer service as
        // it starts.
        bindableTimerService();
        list(plan).performItemClick(null, position, 0);
        ActivityController<PlanTaskDetailActivity> screen = nextController(plan, PlanTaskDetailActivity.class);
        idleUntil(() -> text(screen.get(), R.id.title).equals(item.getPlanTask().getTitle()));
        return screen;
    }

    /**
     * include fetches the linked plan task with the status, so getPlanTask returns a task whose
     * fields are loaded.
     */
    static PlanTaskUserStatus serverStatus(String id) throws Exception {
        return ParseQuery.getQuery(PlanTaskUserStatus.class).include("planTask").get(id);
    }
}
