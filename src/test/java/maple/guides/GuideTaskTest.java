/*
 * Tests practising a guide chapter's tasks and what each run reports. Repetitions checked off on a
 * task screen are saved to the server when the screen is left, and the chapter's card shows the
 * new points. A timed drill run to its end saves the full amount and points and makes the
 * weapon-guide quest claimable on the server. Pausing and then resetting a drill reports its
 * training time once. The helpers read task status and rewards from the server's REST API, bind
 * the timer screen to a real TimerService, and backdate that service's start time through
 * reflection to fake elapsed minutes.
 */
package maple.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mapleapps.android.R;

import java.lang.reflect.Field;

import maple.AppTest;
import maple.stats.StatsAppTest;
import maple.ui.BaseActivity;
import maple.ui.guides.GuideChapterActivity;
import maple.ui.guides.GuideChapterListActivity;
import maple.ui.main.MainActivity;
import maple.ui.training.task.CheckTaskDetailActivity;
import maple.ui.training.task.TimerService;
import maple.ui.training.task.TimerTaskDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Practise the tasks of a guide chapter: progress goes to the server, completion to the quests. */
public class GuideTaskTest extends AppTest {

    /** Opens the given chapter of the weapon guide "Rifle basics". */
    GuideChapterActivity chapter(MainActivity main, int pos) throws Exception {
        // Position 0 is "The basics" and position 1 is "Going further".
        GuideChapterListActivity chapters = GuideReadTest.chapters(main);
        ((LinearLayout) chapters.findViewById(R.id.container)).getChildAt(pos).performClick();
        return next(chapters, GuideChapterActivity.class);
    }

    /** The task card in the last section (the chapter's tasks) of a chapter. */
    static View taskCard(GuideChapterActivity chapter) {
        ViewGroup sections = (ViewGroup) chapter.findViewById(R.id.container);
        // Assumes the chapter's last section holds the tasks and that its first child is the task
        // card.
        return ((ViewGroup) sections.getChildAt(sections.getChildCount() - 1)).getChildAt(0);
    }

    static JSONObject taskStatus(int id) throws Exception {
        return new JSONObject(http("GET", api() + "/tasks/" + id + "/status", null));
    }

    @Test
    public void checkedRepetitionsAreSavedWhenTheScreenIsLeft() throws Exception {
        GuideChapterActivity chapter = chapter(openHome(), 1);
        taskCard(chapter).performClick();
        ActivityController<CheckTaskDetailActivity> screen =
                nextController(chapter, CheckTaskDetailActivity.class);
        CheckTaskDetailActivity task = screen.get();
        for (int i = 0; i < 3; i++) {
            // tap, from AppTest, is used here so each of the three taps completes in turn.
            tap(task.findViewById(R.id.button_main_action)); // taps come one after another
        }
        // Three of ten repetitions are checked.
        assertEquals("3/10", GuideReadTest.text(task.getWindow().getDecorView(), R.id.timer));
        task.findViewById(R.id.toolbar_close_button).performClick();
        assertTrue(task.isFinishing());
        // In Robolectric, finish() only flags the activity; the controller has to drive pause,
        // stop and destroy to run the code that saves on leaving.
        screen.pause().stop().destroy();
        idleUntil(() -> taskStatus(12).getInt("reachedAmount") == 3);
        // Three repetitions are worth 30 points: 10 points each, out of the 100 shown on the card.
        assertEquals(30, taskStatus(12).getInt("reachedPoints"));
        // the chapter redraws the task's progress
        assertEquals("30/100 points", GuideReadTest.text(taskCard(chapter), R.id.card_points));
    }

    @Test
    public void aTimedTaskRunToTheEndIsSavedAndMakesItsQuestClaimable() throws Exception {
        // earlier runs got the drill (120 s) to 118 s
        MainActivity main = openHome();
        // Seeds 118 of the 120 seconds and 49 points, so the timer below starts at 120 - 118 = 2
        // seconds, shown as 0:02.
        http("PUT", api() + "/tasks/11/status", "{\"reachedAmount\":118,\"reachedPoints\":49}");
        GuideChapterActivity chapter = chapter(main, 0);
        assertEquals("49/50 points", GuideReadTest.text(taskCard(chapter), R.id.card_points));
        assertFalse(questClaimable("questCompleteWeaponGuideTask"));

        // Must be registered before the tap, so that the timer screen's bindService gets this
        // instance.
        TimerService service = bindableTimerService();
        taskCard(chapter).performClick();
        final TimerTaskDetailActivity task = next(chapter, TimerTaskDetailActivity.class);
        assertEquals("0:02", GuideReadTest.text(task.getWindow().getDecorView(), R.id.timer));

        task.findViewById(R.id.button_main_action).performClick();
        assertTrue(service.isPlaying());
        // Polling idles the app while the last 2 seconds run out; the server then holds the full
        // 120 seconds.
        idleUntil(() -> taskStatus(11).getInt("reachedAmount") == 120);
        // Finishing the drill brings the points to 50, the full value.
        assertEquals(50, taskStatus(11).getInt("reachedPoints"));
        assertEquals(task.getString(R.string.timer_completed),
                GuideReadTest.text(task.getWindow().getDecorView(), R.id.timer));
        // The service stops playing once the drill completes.
        assertFalse(service.isPlaying());
        // Completing a weapon guide task is what makes this quest claimable.
        idleUntil(() -> questClaimable("questCompleteWeaponGuideTask"));
    }

    @Test
    public void aDrillPausedThenResetReportsItsTrainingTimeOnce() throws Exception {
        GuideChapterActivity chapter = chapter(openHome(), 0);
        TimerService service = bindableTimerService();
        taskCard(chapter).performClick();
        final TimerTaskDetailActivity task = next(chapter, TimerTaskDetailActivity.class);
        tap(task.findViewById(R.id.button_main_action));
        // The reset button appears only once the drill is running.
        idleUntil(() -> task.findViewById(R.id.button_reset).getVisibility() == View.VISIBLE);
        // Backdates the run by 3 minutes, so the pause below counts it as three minutes of
        // training.
        ranFor(service, 3);
        tap(task.findViewById(R.id.button_main_action)); // pause: three minutes
        tap(task.findViewById(R.id.button_reset)); // nothing more
        // The minutes must read exactly 3; a second report from the reset would push them past
        // that.
        assertTrainingMinutes(task, 3);
    }

    /** The system binds the timer screen to this timer service. */
    static TimerService bindableTimerService() {
        Application app = RuntimeEnvironment.getApplication();
        TimerService service = Robolectric.buildService(TimerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TimerService.class), service.onBind(null));
        return service;
    }

    /** As if the timer service's current run had started this many minutes ago. */
    public static void ranFor(Object timerService, int minutes) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there.
        Field start = timerService.getClass().getDeclaredField("startTime");
        start.setAccessible(true);
        // The long literal keeps the product from overflowing int; 3 minutes moves the start
        // 180000 ms earlier.
        start.setLong(timerService, System.currentTimeMillis() - minutes * 60000L);
    }

    /** The training minutes the app reported today reach this, and stay there for a second. */
    public static void assertTrainingMinutes(BaseActivity activity, int minutes) throws Exception {
        // The first wait gives the report time to arrive; the second spends one real second
        // idling, so a late extra report would show up before the exact check.
        idleUntil(() -> StatsAppTest.trainedToday(activity) >= minutes);
        final long settled = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > settled);
        // A delta of 0 demands an exact match.
        assertEquals(minutes, StatsAppTest.trainedToday(activity), 0f);
    }

    static boolean questClaimable(String uuid) throws Exception {
        // Fetches every reward from the server and matches on uuid.
        JSONArray rewards = new JSONArray(http("GET", api() + "/rewards", null));
        for (int i = 0; i < rewards.length(); i++) {
            JSONObject reward = rewards.getJSONObject(i);
            if (uuid.equals(reward.getString("uuid"))) {
                // Only the first stage is checked.
                return reward.getJSONArray("stages").getJSONObject(0).getBoolean("claimable");
            }
        }
        // A uuid the server does not know is a test error, not false.
        throw new AssertionError("no reward " + uuid);
    }
}
