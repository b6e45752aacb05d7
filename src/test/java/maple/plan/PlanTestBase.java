package maple.plan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mapleapps.android.R;
import com.parse.Parse;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import maple.AppTest;
import maple.data.Preferences;
import maple.data.model.user.User;
import maple.data.model.bullets.Reward;
import maple.ui.BaseActivity;
import maple.ui.bullets.RewardTask;
import maple.data.model.PlanTaskUserStatus;
import maple.ui.main.MainActivity;
import maple.ui.plan.PlanActivity;
import maple.ui.plan.PlanTimerService;

import org.junit.Before;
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

    /**
     * As on a phone: a Google account, whose name is the device user id that Parse takes as the
     * e-mail, and the network-state permission granted at install, without which Parse saves
     * nothing eventually (its queue, made without it at start, is made anew).
     */
    @Before
    public void device() throws Exception {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(
                new Account("player-" + UUID.randomUUID() + "@example.com", "com.google"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Field queue = Parse.class.getDeclaredField("eventuallyQueue");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    /** Home screen, signed up on Parse and the REST API. */
    static MainActivity home() throws Exception {
        final MainActivity main = launch(MainActivity.class);
        idleUntil(() -> ParseUser.getCurrentUser() != null
                && ParseUser.getCurrentUser().getObjectId() != null
                && main.findViewById(R.id.main_entries) != null);
        return main;
    }

    /** Taps the home entry with this title and starts the screen it opens. */
    static <T extends Activity> T tapEntry(Activity main, int title, Class<T> expected) {
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.main_entries);
        String text = main.getString(title);
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            if (text.equals(((TextView) entry.findViewById(R.id.entry_title)).getText().toString())) {
                tap(entry);
            }
        }
        return next(main, expected);
    }

    /** Starts the activity of this type that was started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextController(from, expected).get();
    }

    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) throw new AssertionError(expected.getSimpleName() + " not started");
        } while (intent.getComponent() == null
                || !expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup();
    }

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
        final PlanActivity plan = tapEntry(home(), R.string.main_entry_plan, PlanActivity.class);
        idleUntil(() -> plan.findViewById(R.id.button_start) != null);
        tap(plan.findViewById(R.id.button_start));
        idleUntil(() -> taskCount(plan) == 4);
        // The new statuses are saved eventually: wait until they are on the server.
        idleUntil(() -> statusesOnServer().size() == 4);
        return plan;
    }

    /** A tap; ButterKnife takes the next tap only once the main looper has run again. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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

    /** What OpenIdActivity leaves behind once Steam answered with this id. */
    static void signInWithSteam(final BaseActivity screen, String steamId) throws Exception {
        screen.mPreferences.setSteamId(steamId);
        screen.mPreferences.setDisconnectedFromSteam(false);
        screen.mPreferences.setSessionKey(null);
        screen.mBackend.getUser(new Callback<User>() {
            @Override public void success(User user, Response response) {
            }

            @Override public void failure(RetrofitError error) {
                throw error;
            }
        }, true);
        idleUntil(() -> screen.mPreferences.isLoggedIn());
    }

    /** POSTs or PUTs JSON to a stand-in's test hook, as the device user. */
    static void send(String method, String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("X-User-Id", Preferences.getUserId(RuntimeEnvironment.getApplication()));
        c.getOutputStream().write(json.getBytes("UTF-8"));
        if (c.getResponseCode() != 200) throw new AssertionError(url + " answered " + c.getResponseCode());
        c.disconnect();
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
