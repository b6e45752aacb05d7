/*
 * Launches the activity named by the package's launch intent, pumps the main looper until the text
 * on screen stops changing, and prints that text. The loop in start takes a snapshot through
 * screen every half second. screen walks the activity's view tree and the tree of each dialog
 * still showing through texts, which collects the visible, non-empty TextView texts depth first.
 */
package maple;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * README's start: Robolectric hosts the app. This launches the launcher activity that the
 * manifest names, lets it talk to the stand-in server until its screen settles, and prints the
 * texts the screen and any dialog show. It only does the host's part.
 */
public class StartExample extends AppTest {

    @Test
    public void start() throws Exception {
        // The class to launch comes from the package manager's launch intent rather than being
        // named here, so the test follows the manifest; with no launcher activity this intent is
        // null and the next step throws.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class),
                launcher).setup().get();
        String shown = "";
        // Each round adds 500 to stable, and a round whose text differs from the last snapshot
        // first sets it back to 0. A change therefore leaves 500, and five more unchanged rounds
        // reach 3000 and end the loop; otherwise it gives up after 30 s and prints whatever it
        // has.
        for (long end = System.currentTimeMillis() + 30000, stable = 0;
             System.currentTimeMillis() < end && stable < 3000; stable += 500) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(500);
            String now = screen(activity);
            if (!now.equals(shown)) stable = 0;
            shown = now;
        }
        System.out.println("=== " + launcher.getComponent().getClassName() + " shows:\n" + shown);
    }

    /**
     * Dialog texts go after the activity's own, each under a separator line, and dialogs that are
     * no longer showing are skipped.
     */
    private static String screen(Activity activity) {
        StringBuilder text = new StringBuilder();
        texts(activity.getWindow().getDecorView(), text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                text.append("--- dialog:\n");
                texts(dialog.getWindow().getDecorView(), text);
            }
        }
        return text.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not visible hides its whole subtree, so the walk returns here instead of
        // only leaving out this view's own text.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
