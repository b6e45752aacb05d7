package maple.guides;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mapleapps.android.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import maple.AppTest;
import maple.data.Preferences;
import maple.ui.BaseActivity;
import maple.ui.main.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app at its launcher, signed in, and follows the screens it opens. */
abstract class GuidesTestBase extends AppTest {

    MainActivity home() throws Exception {
        final MainActivity main = launch(MainActivity.class);
        idleUntil(() -> main.mBackend.getUser() != null
                && main.findViewById(R.id.main_entries) != null);
        return main;
    }

    /** Taps the home entry with the given title and starts the screen it asks for. */
    <T extends Activity> T openEntry(MainActivity main, int title, Class<T> expected) {
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.main_entries);
        String text = main.getString(title);
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            if (text.equals(((TextView) entry.findViewById(R.id.entry_title)).getText().toString())) {
                entry.performClick();
                return next(main, expected);
            }
        }
        throw new AssertionError("no home entry " + text);
    }

    /** Starts the activity that the given one asked for last. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextController(from, expected).get();
    }

    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Reads from the stand-in server's REST API as this device's user. */
    static JSONObject serverGet(String path) throws Exception {
        return server("GET", path, null);
    }

    /** Answers of the stand-in server's REST API as this device's user, under "body". */
    static JSONObject server(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication()
                .getString(R.string.api_endpoint_production) + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-User-Id", Preferences.getUserId(RuntimeEnvironment.getApplication()));
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes("UTF-8"));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new JSONObject("{\"body\":" + out.toString("UTF-8") + "}");
    }

    /**
     * Like idleUntil, but lets the looper clock run along, for work posted with a delay on a
     * background looper (Picasso hands decoded images over in timed batches).
     */
    static void idleClockUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static int wallet(BaseActivity activity) {
        return activity.mBackend.getWallet();
    }
}
