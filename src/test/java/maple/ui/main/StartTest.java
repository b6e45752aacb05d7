/*
 * Robolectric tests of the app's start: a first launch signs up, shows the first-start dialog and
 * fills the home entries and the wallet, and a second launch logs the same user in without that
 * dialog. Recreating the home screen must bring its entries back. Stopping the server through its
 * scripts must lead to a network error dialog whose retry signs in once the server is back. The
 * shownDialog helper finds an open MaterialDialog by its title or content text, and run executes a
 * script that must exit with status 0.
 */
package maple.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mapleapps.android.R;
import com.parse.ParseTestReset;
import com.parse.ParseUser;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import maple.AppTest;

public class StartTest extends AppTest {

    private static String wallet(MainActivity activity) {
        // This returns null, not an empty text, while the wallet view does not exist, so the wait
        // conditions can treat "not there yet" and "not loaded yet" the same way.
        return activity.mActionBarWallet == null ? null : activity.mActionBarWallet.getText().toString();
    }

    private static ViewGroup entries(MainActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.main_entries);
    }

    @Test
    public void firstStartSignsUpAndShowsHomeThenSecondStartLogsIn() throws Exception {
        final MainActivity first = launch(MainActivity.class);
        // The first-start dialog must be showing here, because a null result would throw on
        // dismiss().
        shownDialog(first.getString(R.string.first_start_dialog_title)).dismiss();

        // 8 static entries, then the 3 published cloud entries of the stand-in server
        idleUntil(() -> entries(first) != null && entries(first).getChildCount() == 11);
        // Fifty is the wallet balance that every start path in these tests waits for.
        assertEquals("50", wallet(first));
        TextView cloudEntry = (TextView) entries(first).getChildAt(0).findViewById(R.id.entry_title);
        assertEquals("Weekly challenge", cloudEntry.getText().toString());
        idleUntil(() -> ParseUser.getCurrentUser() != null);
        ParseUser user = ParseUser.getCurrentUser();

        final MainActivity second = launch(MainActivity.class);
        idleUntil(() -> "50".equals(wallet(second)));
        // The same ParseUser object means the second start reused the logged-in user rather than
        // signing up again.
        assertSame(user, ParseUser.getCurrentUser());
        assertNull(shownDialog(second.getString(R.string.first_start_dialog_title)));
    }

    @Test
    public void homeTurnedAfterStartShowsItsEntriesAgain() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> entries(home.get()) != null && entries(home.get()).getChildCount() == 11);

        home.recreate(); // as on rotation
        final MainActivity turned = home.get();
        idleUntil(() -> "50".equals(wallet(turned)));
        idleUntil(() -> entries(turned).getChildCount() == 11);
        // After the recreated screen has its entries, the progress bar must be invisible.
        assertEquals(View.INVISIBLE, turned.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void serverDownShowsRetryThenRetrySignsIn() throws Exception {
        // The path is relative to the working directory the tests run in.
        File server = new File("stubs/server");
        run(server, "./stop.sh");
        try {
            ParseTestReset.setRetryDelay(10);
            final MainActivity activity = launch(MainActivity.class);
            final String error = activity.getString(R.string.network_error);
            idleUntil(() -> shownDialog(error) != null);
            // The error must not close the home screen, since the retry button acts on it.
            assertFalse(activity.isFinishing());
            // a failed Parse login is retried, not taken for a new user whose migration is done
            assertFalse(activity.mPreferences.didMigrateParse());

            run(server, "./start.sh");
            // The positive button of the error dialog starts the retry.
            shownDialog(error).getActionButton(DialogAction.POSITIVE).performClick();
            idleUntil(() -> "50".equals(wallet(activity)));
        } finally {
            // The start script runs again even when an assertion fails, so later tests find the
            // server up; on success it runs a second time and must still exit with 0.
            run(server, "./start.sh");
        }
    }

    /** The showing dialog whose title or content is the given text. */
    private static MaterialDialog shownDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every shown dialog is cast to MaterialDialog, so any other kind of dialog shown
            // during a test would throw here.
            MaterialDialog shown = (MaterialDialog) dialog;
            TextView content = shown.getContentView();
            // The content view can be null, which is why the title is checked first and the
            // content only when it exists.
            if (shown.isShowing() && (text.equals(shown.getTitleView().getText().toString())
                    || content != null && text.equals(content.getText().toString()))) {
                return shown;
            }
        }
        return null;
    }

    private static void run(File dir, String command) throws Exception {
        Process process = new ProcessBuilder(command).directory(dir)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, process.waitFor());
    }
}
