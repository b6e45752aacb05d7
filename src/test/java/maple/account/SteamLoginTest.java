/*
 * Drives Steam sign-in through OpenIdActivity. openLogin taps the home menu's login entry, checks
 * that the WebView loaded the sign-in URL and accepts the terms dialog. Each test then fetches the
 * redirect the server sends once an account is chosen and hands it to the WebView client's
 * shouldOverrideUrlLoading, as the WebView would on navigation. openLogin sets the shared fields
 * home, menu and loginScreen, so it must run before menuTitle or any use of them. Outcomes are
 * read from the activity's result, the menu title, the user the REST API returns and the quest
 * rewards.
 */
package maple.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mapleapps.android.R;

import java.lang.reflect.Field;

import maple.AppTest;
import maple.ui.BaseActivity;
import maple.ui.main.MainActivity;
import maple.ui.user.EditProfileActivity;
import maple.ui.user.OpenIdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SteamLoginTest extends AppTest {

    /** Seeded Steam accounts of the stand-in: a public and a private profile. */
    static final String AVA = "76561198000000001";
    static final String DEX = "76561198000000004";

    MainActivity home;
    Menu menu;
    ActivityController<OpenIdActivity> loginScreen;

    /** Home, and its overflow menu's login entry tapped: the sign-in page with the terms accepted. */
    OpenIdActivity openLogin() throws Exception {
        home = openHome();
        menu = optionsMenu(home);
        // Before sign-in the entry reads as login; logoutFlipsTheMenuBack relies on this same item
        // switching its title.
        MenuItem login = menu.findItem(R.id.action_login);
        assertEquals(home.getString(R.string.action_login), login.getTitle().toString());
        home.onOptionsItemSelected(login);
        loginScreen = nextController(home, OpenIdActivity.class);
        OpenIdActivity openId = loginScreen.get();
        // The last loaded URL must equal the login URL resource exactly, so any parameter the
        // activity appended would fail this check.
        assertEquals(home.getString(R.string.openid_login_url), shadowOf(webView(openId)).getLastLoadedUrl());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        return openId;
    }

    /** The action bar's menu as BaseActivity keeps it to update the login entry. */
    static Menu optionsMenu(BaseActivity activity) throws Exception {
        // mMenu is private to BaseActivity and may still be null right after launch, so it is read
        // by reflection and polled until it is set.
        Field menu = BaseActivity.class.getDeclaredField("mMenu");
        menu.setAccessible(true);
        idleUntil(() -> menu.get(activity) != null);
        return (Menu) menu.get(activity);
    }

    static WebView webView(Activity openId) {
        return (WebView) openId.findViewById(R.id.webView);
    }

    /** The stand-in's sign-in page sends the WebView to this address once the account is chosen. */
    static String redirectAfterSignIn(Activity openId, String steamId) throws Exception {
        // The server answers this GET with a redirect, and http returns its Location: the return
        // URL, whose text contains the Steam id.
        return http("GET", openId.getString(R.string.openid_login_url) + "/" + steamId, null);
    }

    static boolean signIn(OpenIdActivity openId, String redirect) {
        WebView web = webView(openId);
        // True means the activity took the URL over as a sign-in; false means it was left for the
        // WebView to load normally.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
    }

    String menuTitle() {
        return menu.findItem(R.id.action_login).getTitle().toString();
    }

    @Test
    public void signingInWithAPublicProfileLogsTheUserIn() throws Exception {
        OpenIdActivity openId = openLogin();
        assertTrue(signIn(openId, redirectAfterSignIn(openId, AVA)));
        // The activity finishes itself once the sign-in is accepted, and only then are its result
        // code and intent final.
        idleUntil(openId::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(openId).getResultCode());
        assertEquals(AVA, shadowOf(openId).getResultIntent().getStringExtra(OpenIdActivity.EXTRA_STEAMID));
        assertTrue(home.mBackend.getUser().getSteamProfile() != null);
        idleUntil(() -> home.getString(R.string.action_logout).equals(menuTitle()));
        // The REST API's user for this device must now carry the Steam id, and the Steam login
        // quest must become claimable.
        assertTrue(http("GET", api() + "/user", null).contains("\"steamId\":\"" + AVA + "\""));
        idleUntil(() -> claimable(openId, "questSteamLogin"));
    }

    @Test
    public void aPrivateProfileOpensTheExplanationFirst() throws Exception {
        OpenIdActivity openId = openLogin();
        assertTrue(signIn(openId, redirectAfterSignIn(openId, DEX)));
        // The one-element array lets the lambda hand the started intent back. Each poll takes one
        // started activity off the queue, so earlier ones are skipped until EditProfileActivity
        // turns up.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        idleUntil(() -> (started[0] = shadowOf(openId).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent().getClassName().equals(EditProfileActivity.class.getName()));
        ShadowActivity.IntentForResult tips = started[0];
        assertEquals(OpenIdActivity.REQUEST_EDIT_PRIVACY, tips.requestCode);
        // A private profile does not log in yet; the sign-in waits for the result of the privacy
        // step.
        assertFalse(openId.mPreferences.isLoggedIn());

        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, tips.intent).setup().get();
        edit.findViewById(R.id.edit_profile_check).performClick();
        // The profile is still private on the server, so the check shows this toast and the screen
        // stays open.
        idleUntil(() -> edit.getString(R.string.edit_profile_still_private).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        String profile = edit.getString(R.string.steam_api_endpoint) + "/test/profiles/" + DEX;
        // This POST makes the profile public on the server; the finally block makes it private
        // again so that later tests and runs find it as seeded.
        http("POST", profile, "{\"visibility\":\"public\"}");
        try {
            edit.findViewById(R.id.edit_profile_check).performClick();
            idleUntil(edit::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
            // the sign-in screen was recreated meanwhile (e.g. the phone turned)
            OpenIdActivity again = loginScreen.recreate().get();
            // The result reaches the recreated activity, not the one that asked for it, so the
            // sign-in must complete without the old instance's fields.
            shadowOf(again).receiveResult(tips.intent, Activity.RESULT_OK, null);
            idleUntil(again::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
            assertTrue(again.mPreferences.isLoggedIn());
            assertEquals(DEX, again.mPreferences.getSteamId());
        } finally {
            http("POST", profile, "{\"visibility\":\"private\"}");
        }
    }

    @Test
    public void logoutFlipsTheMenuBack() throws Exception {
        OpenIdActivity openId = openLogin();
        signIn(openId, redirectAfterSignIn(openId, AVA));
        idleUntil(() -> home.getString(R.string.action_logout).equals(menuTitle()));

        // While signed in, the same entry asks to log out, and the positive button confirms it.
        home.onOptionsItemSelected(menu.findItem(R.id.action_login));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(((BaseActivity) home).mPreferences.isLoggedIn());
        assertEquals(home.getString(R.string.action_login), menuTitle());
    }

    @Test
    public void aClaimedIdThatIsNotANumberOrNotFromTheSteamLoginIsIgnored() throws Exception {
        OpenIdActivity openId = openLogin();
        String redirect = redirectAfterSignIn(openId, AVA);
        // Putting a word in place of the numeric id must be refused: false means the URL was not
        // taken as a sign-in.
        assertFalse(signIn(openId, redirect.replace(AVA, "someone")));
        // an identity that another OpenID provider vouches for
        assertFalse(signIn(openId, Uri.parse(redirect).buildUpon().clearQuery()
                .appendQueryParameter("openid.claimed_id", "http://openid.example/id/" + AVA).toString()));
        // Idling once lets any work posted for the refused URLs run before the test checks that
        // nothing was stored.
        idleUntil(() -> true);
        assertFalse(openId.isFinishing());
        assertNull(openId.mPreferences.getSteamId());
    }
}
