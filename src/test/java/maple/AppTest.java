package maple;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mapleapps.android.R;
import com.parse.ParseTestReset;
import com.parse.ParseUser;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import maple.data.Preferences;
import maple.data.model.bullets.Reward;
import maple.data.model.user.User;
import maple.ui.BaseActivity;
import maple.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base of the app's tests: each test gets a new MapleApplication (a new device user) talking to
 * the stand-in server, which README's start command and .ci/run start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * What Android does at install: it grants the permissions the manifest asks for. Parse made
     * its eventually queue without them when the Application started (such a queue sends
     * nothing), so it is made anew.
     */
    @Before
    public void install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ParseTestReset.remakeEventuallyQueue();
    }

    /** Runs the main looper until the condition holds; network answers arrive on it. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Like idleUntil, but lets the looper clock run along, for work posted with a delay on a
     * background looper (Picasso hands decoded images over in timed batches).
     */
    public static void idleClockUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T launch(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    /** The launcher's home screen once the device user is signed up on the REST API and on Parse. */
    public static MainActivity openHome() throws Exception {
        final MainActivity home = launch(MainActivity.class);
        idleUntil(() -> home.findViewById(R.id.main_entries) != null
                && ((ViewGroup) home.findViewById(R.id.main_entries)).getChildCount() > 0
                && home.mBackend.getUser() != null
                && ParseUser.getCurrentUser() != null && ParseUser.getCurrentUser().getObjectId() != null);
        return home;
    }

    /** A tap; ButterKnife takes the next tap only once the main looper has run again. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the home entry with this title and starts the screen it asks for. */
    public static <T extends Activity> T tapEntry(MainActivity home, int title, Class<T> expected)
            throws Exception {
        ViewGroup entries = (ViewGroup) home.findViewById(R.id.main_entries);
        String text = home.getString(title);
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            if (text.equals(((TextView) entry.findViewById(R.id.entry_title)).getText().toString())) {
                tap(entry);
                return next(home, expected);
            }
        }
        throw new AssertionError("no home entry " + text);
    }

    /**
     * Starts, as Android would, the activity of this type once it is asked for; activities asked
     * for before it are passed over.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        return nextController(from, expected).get();
    }

    /** next, with the controller that takes the activity through its lifecycle. */
    public static <T extends Activity> ActivityController<T> nextController(Activity from,
            Class<T> expected) throws Exception {
        final Intent[] next = new Intent[1];
        try {
            idleUntil(() -> {
                for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                    if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) {
                        next[0] = i;
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError(expected.getSimpleName() + " not started", e);
        }
        return Robolectric.buildActivity(expected, next[0]).setup();
    }

    /** What OpenIdActivity leaves behind once Steam answered with this id. */
    public static void signInWithSteam(final BaseActivity activity, String steamId) throws Exception {
        activity.mPreferences.setSteamId(steamId);
        activity.mPreferences.setDisconnectedFromSteam(false);
        activity.mPreferences.setSessionKey(null);
        activity.mBackend.getUser(new Callback<User>() {
            @Override
            public void success(User user, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        }, true);
        idleUntil(() -> activity.mPreferences.isLoggedIn());
    }

    /** Whether the quest is claimable in the rewards the server last answered. */
    public static boolean claimable(BaseActivity activity, String uuid) {
        if (activity.mPreferences.getCachedRewards() == null) return false;
        for (Reward reward : activity.mPreferences.getCachedRewards()) {
            if (reward.getUuid().equals(uuid)) return reward.isClaimable();
        }
        return false;
    }

    /** Whether a request of the app is on its way: Retrofit names its threads after the request. */
    private static boolean requestsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Retrofit-") && !thread.getName().equals("Retrofit-Idle")) {
                return true;
            }
        }
        return ParseTestReset.busy();
    }

    /** The REST API's address, as the app has it. */
    public static String api() {
        return RuntimeEnvironment.getApplication().getString(R.string.api_endpoint_production);
    }

    /** Sends a request to the stand-in server as this device's user, with a JSON body unless null. */
    public static HttpURLConnection connect(String method, String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("X-User-Id", Preferences.getUserId(RuntimeEnvironment.getApplication()));
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
        }
        return c;
    }

    /**
     * A call to the stand-in server as this device's user (JSON body or null): the answer's text,
     * or for a redirect its Location.
     */
    public static String http(String method, String url, String json) throws Exception {
        HttpURLConnection c = connect(method, url, json);
        if (c.getResponseCode() >= 300) {
            String location = c.getHeaderField("Location");
            if (location != null) return location;
            throw new AssertionError(method + " " + url + ": " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toString("UTF-8");
        }
    }

    /**
     * First lets the test's own requests land and runs what they and the test left on the main
     * looper: an answer arriving later would be handled in the next test (its EventBus, its Parse
     * user), and ButterKnife turns clicks back on from there (a click at the end of one test
     * would leave them off for the next test in this JVM). Then undoes the statics.
     */
    @After
    public void resetStatics() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = requestsRunning() ? 0 : quiet + 1;
            Thread.sleep(20);
        }
        ParseTestReset.reset();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }
}
