/*
 * Checks the invite flow. The home menu's share action opens the Invite dialog listing apps that
 * take shared text, and its header shows the referral URL that the referrer server reports for
 * this user. Picking an app starts it with that URL, and a referrer broadcast sent before the
 * first launch counts as a recruit. install registers target apps with the shadow package manager,
 * openInvite drives the dialog, and shareData reads the server's record of a user over HTTP.
 */
package maple.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mapleapps.android.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import maple.AppTest;
import maple.data.Preferences;
import maple.ui.main.MainActivity;
import maple.ui.share.ReferrerPreferences;
import maple.ui.share.ReferrerBackend;
import maple.ui.share.ShareListAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class ShareTest extends AppTest {

    /** An app on the phone that takes shared text. */
    static final ComponentName MESSENGER = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");

    /** ReferrerPreferences keeps the first Application's preferences; each test has a new one. */
    @Before
    public void forgetReferrerPreferences() throws Exception {
        // The private static is cleared by reflection, so renaming that field breaks every test
        // here at setup.
        Field preferences = ReferrerPreferences.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
    }

    /**
     * Reads the JSON the referrer server keeps for the given user; the tests use its share_url,
     * token and recruit_count.
     */
    static JSONObject shareData(String user) throws Exception {
        return new JSONObject(http("GET", RuntimeEnvironment.getApplication().getString(R.string.referrer_endpoint)
                + "/sharedata/" + ReferrerBackend.APP_ID + "/" + user + "/?platform=android", null));
    }

    /** Puts an app on the phone that takes shared text. */
    static void install(ComponentName app) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        // The filter matches how a share intent resolves: ACTION_SEND with text/plain, and the
        // default category that implicit activity starts require.
        IntentFilter text = new IntentFilter(Intent.ACTION_SEND);
        text.addDataType("text/plain");
        text.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, text);
    }

    /** The home screen's invite dialog, and its list of apps once it has one. */
    static GridView openInvite(MainActivity home) throws Exception {
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // The fragment is added on a later looper pass, so the test waits for its tag; the list's
        // adapter is set later still, hence the second wait.
        idleUntil(() -> home.getFragmentManager().findFragmentByTag("Invite") != null);
        DialogFragment share = (DialogFragment) home.getFragmentManager().findFragmentByTag("Invite");
        GridView apps = (GridView) share.getDialog().findViewById(android.R.id.list);
        idleUntil(() -> apps.getAdapter() != null);
        return apps;
    }

    @Test
    public void shareShowsTheAppsAndTheReferralUrlAndReportsTheQuest() throws Exception {
        install(MESSENGER);
        MainActivity home = openHome();

        GridView apps = openInvite(home);
        DialogFragment share = (DialogFragment) home.getFragmentManager().findFragmentByTag("Invite");
        // Only MESSENGER was installed, so exactly one app is listed.
        assertEquals(1, apps.getAdapter().getCount());

        String url = shareData(Preferences.getUserId(home)).getString("share_url");
        Uri uri = Uri.parse(url);
        // The header shows the host followed by the path, with the scheme and the query dropped.
        assertEquals(uri.getHost() + uri.getPath(), ((TextView) share.getDialog()
                .findViewById(R.id.dialog_share_header_url)).getText().toString());

        apps.performItemClick(apps.getChildAt(0), 0, 0);
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(MESSENGER, sent.getComponent());
        // The shared text ends with the referral URL on its own last line. The daily share quest
        // is then polled until the server's rewards mark it claimable.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + url));
        idleUntil(() -> claimable(home, "questShareDaily"));
    }

    @Test
    public void aRowReusedWhileLoadingShowsItsNewApp() throws Exception {
        install(MESSENGER);
        install(new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivity"));
        // Routing AsyncTask work to loads::add queues each icon load instead of running it, so the
        // test chooses the order in which the loads finish.
        List<Runnable> loads = new ArrayList<>(); // icon loads run when the test says
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ShareListAdapter adapter = (ShareListAdapter) openInvite(openHome()).getAdapter();

        View row = adapter.getView(0, null, null); // the first app's icon is loading for it
        // The newest queued task is the first row's icon load; it is held back so that it finishes
        // only after the row has been bound to another app.
        Runnable firstLoad = loads.remove(loads.size() - 1);
        adapter.getView(1, null, null);
        // Iterating over a copy keeps a load that queues further work from disturbing this loop.
        for (Runnable load : new ArrayList<>(loads)) load.run();
        idleUntil(() -> adapter.getItem(1).getIcon() != null); // the second app's has loaded
        adapter.getView(1, row, null); // the row scrolls round to the second app
        // The stale load for app 0 finishes last; the asserts below check that it neither
        // overwrote the label nor hid the icon of a row now showing app 1.
        firstLoad.run();
        // An always-true condition only idles the main looper once, which delivers the load's
        // result to the row.
        idleUntil(() -> true);

        TextView label = (TextView) row.findViewById(R.id.textView);
        assertEquals(adapter.getItem(1).getTitle().toString(), label.getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void aReferrerBroadcastBeforeTheFirstStartCountsARecruit() throws Exception {
        // The nano-time suffix gives each run a new friend address, so the count must rise by
        // exactly one from what the server held before.
        String friend = "friend-" + System.nanoTime() + "@example.com";
        JSONObject before = shareData(friend);

        Intent referral = new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("referrer", before.getString("token"));
        // The broadcast goes out before openHome starts any activity, and its referrer extra is
        // the friend's token.
        RuntimeEnvironment.getApplication().sendBroadcast(referral);
        MainActivity home = openHome();

        // The report back to the server is asynchronous, so the test waits for it before reading
        // the count again.
        idleUntil(() -> ReferrerPreferences.didReportBack(home));
        assertEquals(before.getInt("recruit_count") + 1, shareData(friend).getInt("recruit_count"));
    }
}
