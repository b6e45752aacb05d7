package maple.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mapleapps.android.R;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

import maple.data.model.PlanTaskUserStatus;
import maple.ui.bullets.RewardTask;
import maple.ui.myprogress.PlanCategoryChartActivity;
import maple.ui.plan.PlanActivity;
import maple.ui.plan.PlanTaskDetailActivity;

import org.junit.Test;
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
            s.setTimerProgress(s.getObjectId().equals(first.getObjectId()) ? duration - 2 : duration);
            s.save();
        }

        ActivityController<PlanTaskDetailActivity> screen = openTask(plan, 0);
        final PlanTaskDetailActivity task = screen.get();
        tap(task.findViewById(R.id.timer_button));
        // While it runs, the timer shows a notification.
        assertEquals(first.getPlanTask().getTitle(), shadowOf(shadowOf(timerService)
                .getLastForegroundNotification()).getContentText().toString());
        idleUntil(() -> text(task, R.id.timer).equals(task.getString(R.string.plan_timer_done)));
        // Completing it saved it.
        idleUntil(() -> serverStatus(first.getObjectId()).isCompleted());
        assertEquals(1, reached(task, RewardTask.COMPLETE_TASK_TOTAL));
        assertEquals(1, reached(task, RewardTask.COMPLETE_TASK_DAILY));

        // Back on the plan every task is done: the session ends with its reward.
        close(screen, plan);
        final View sessionDone = (View) plan.findViewById(R.id.button_start_now).getParent();
        idleUntil(() -> sessionDone.getVisibility() == View.VISIBLE);
        assertEquals(1, reached(plan, RewardTask.QUEST_FINISH_PLAN_TASKS));

        // Starting the next session now archives this one and draws a new set.
        tap(plan.findViewById(R.id.button_start_now));
        idleUntil(() -> {
            List<PlanTaskUserStatus> all = statusesOnServer();
            int archived = 0;
            for (PlanTaskUserStatus s : all) if (s.getBoolean("archived")) archived++;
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
        idleUntil(() -> (category + "(1 Task Logs)").equals(String.valueOf(chart.getSupportActionBar().getTitle())));
    }

    @Test
    public void logVoteFeedbackVideoAndSkipWork() throws Exception {
        final PlanActivity plan = openPlanWithTrial();
        ActivityController<PlanTaskDetailActivity> screen = openTask(plan, 0);
        final PlanTaskDetailActivity task = screen.get();
        final String id = task.getIntent().getStringExtra(PlanTaskDetailActivity.EXTRA_PLANTASKSTATUS_ID);
        PlanTaskUserStatus status = serverStatus(id);

        tap(task.findViewById(R.id.video_container));
        Intent video = shadowOf(task).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(Uri.parse(status.getPlanTask().getVideoUrl()).getQueryParameter("v"),
                video.getData().getQueryParameter("v"));

        tap(task.findViewById(R.id.log_button));
        assertEquals("1", text(task, R.id.counter));

        tap(task.findViewById(R.id.radio_upvote));
        tap(task.findViewById(R.id.radio_downvote));
        MaterialDialog feedback = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) feedback.getCustomView().findViewById(R.id.feedback_edittext)).setText("Too long for a warm-up");
        tap(feedback.getActionButton(DialogAction.POSITIVE));
        idleUntil(() -> !ParseQuery.getQuery("TaskFeedback").whereEqualTo("taskUserStatus", status).find().isEmpty());
        List<ParseObject> sent = ParseQuery.getQuery("TaskFeedback").whereEqualTo("taskUserStatus", status).find();
        assertEquals(1, sent.size());
        assertEquals("Too long for a warm-up", sent.get(0).getString("text"));

        tap(task.findViewById(R.id.button_skip));
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertTrue(task.isFinishing());
        // Saved eventually: the user is back on the plan once it is on the server.
        idleUntil(() -> serverStatus(id).isSkipped());
        assertEquals(-1, serverStatus(id).getVote());
        assertEquals(1, serverStatus(id).getLog());
        close(screen, plan);
        idleUntil(() -> ((PlanTaskUserStatus) list(plan).getItemAtPosition(0)).isSkipped());
    }

    static ActivityController<PlanTaskDetailActivity> openTask(PlanActivity plan, int position)
            throws Exception {
        final PlanTaskUserStatus item = (PlanTaskUserStatus) list(plan).getItemAtPosition(position);
        bindableTimerService();
        list(plan).performItemClick(null, position, 0);
        ActivityController<PlanTaskDetailActivity> screen = nextController(plan, PlanTaskDetailActivity.class);
        idleUntil(() -> text(screen.get(), R.id.title).equals(item.getPlanTask().getTitle()));
        return screen;
    }

    static PlanTaskUserStatus serverStatus(String id) throws Exception {
        return ParseQuery.getQuery(PlanTaskUserStatus.class).include("planTask").get(id);
    }
}
