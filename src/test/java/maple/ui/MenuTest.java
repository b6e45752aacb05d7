/*
 * Robolectric tests of the home screen's options menu: the feedback and bug report items open a
 * chooser that wraps a mail intent, a team account unlocks a developer item that switches to the
 * staging environment, and a stored staging flag routes requests to the staging API. Each test
 * starts the home screen through openHome and reads intents, menus, toasts and preferences through
 * Robolectric shadows.
 */
package maple.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import com.mapleapps.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import maple.AppTest;
import maple.data.Preferences;
import maple.ui.main.MainActivity;

public class MenuTest extends AppTest {

    @Test
    public void feedbackAndBugReportOpenAMailChooserWithTheDeviceText() throws Exception {
        MainActivity main = openHome();
        // Both items must produce the same chooser and mail, so one loop checks each of them.
        for (int item : new int[]{R.id.action_feedback, R.id.action_report}) {
            shadowOf(main).clickMenuItem(item);
            // getNextStartedActivity takes the intent off the record, so each pass of the loop
            // sees only the intent its own click started.
            Intent chooser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the mail intent inside EXTRA_INTENT.
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App version: 94"));
        }
    }

    @Test
    public void devMenuSwitchesToStagingOnlyForTeamAccounts() throws Exception {
        MainActivity main = openHome();
        // A PopupMenu supplies an empty Menu, so onCreateOptionsMenu can be called directly and
        // the items it adds can be inspected.
        Menu menu = new PopupMenu(main, null).getMenu();
        main.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(333));

        // The first entry of MAPLE_ACCOUNTS, with account type "com.google", is added to the
        // shadow AccountManager before the menu is built again.
        shadowOf(AccountManager.get(main)).addAccount(
                new Account(Preferences.MAPLE_ACCOUNTS[0], "com.google"));
        menu = new PopupMenu(main, null).getMenu();
        main.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(666));
        shadowOf(main).clickMenuItem(333);
        assertEquals("Now in STAGING environment", ShadowToast.getTextOfLatestToast());
        assertTrue(((BaseActivity) main).mPreferences.isRunningInDevEnvironment());
        // Switching environment drops the cached user.
        assertNull(((BaseActivity) main).mPreferences.getCachedUser());
    }

    @Test
    public void stagingEnvironmentTalksToTheStagingApi() throws Exception {
        // commit() writes synchronously, so the flag is in place before the home screen reads its
        // preferences.
        Preferences.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Preferences.PREFERENCE_DEV_ENVIRONMENT, true).commit();
        openHome();
        // The staging path answers 200, while the production path answers 401.
        assertEquals(200, connect("GET", "http://127.0.0.1:1337/staging/api/user/push", null).getResponseCode());
        assertEquals(401, connect("GET", "http://127.0.0.1:1337/api/user/push", null).getResponseCode());
    }
}
