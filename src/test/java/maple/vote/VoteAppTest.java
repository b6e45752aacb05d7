package maple.vote;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mapleapps.android.R;
import com.parse.Parse;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import maple.AppTest;
import maple.data.Preferences;
import maple.data.model.bullets.Reward;
import maple.ui.BaseActivity;
import maple.ui.main.MainActivity;
import maple.ui.voteForFeatures.VoteForFeatureActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The way a user reaches the vote screen (and the menu): the home screen of a new device user. */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class VoteAppTest extends AppTest {

    protected MainActivity home;

    /**
     * A phone with a Google account: its name is the device user id, which Parse takes as e-mail.
     * Parse sends what is saved eventually only with the network state permission, which Android
     * grants at install and Robolectric does not; its queue, made without it at start, is made
     * anew.
     */
    @Before
    public void setUpDevice() throws Exception {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("player-" + UUID.randomUUID() + "@example.com", "com.google"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Field queue = Parse.class.getDeclaredField("eventuallyQueue");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    /** The home screen once the device user is signed up on the REST API and on Parse. */
    protected MainActivity openHome() throws Exception {
        home = launch(MainActivity.class);
        idleUntil(() -> home.findViewById(R.id.main_entries) != null
                && ((ViewGroup) home.findViewById(R.id.main_entries)).getChildCount() > 0
                && ParseUser.getCurrentUser() != null
                && ((BaseActivity) home).mPreferences.getCachedUser() != null);
        return home;
    }

    /** Taps home's vote entry; waits for the features and the headline with these votes left. */
    VoteForFeatureActivity openVote(int votesLeft) throws Exception {
        if (home == null) openHome();
        ViewGroup entries = (ViewGroup) home.findViewById(R.id.main_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            TextView title = (TextView) entries.getChildAt(i).findViewById(R.id.entry_title);
            if (title.getText().toString().equals(home.getString(R.string.main_entry_vote))) {
                entries.getChildAt(i).performClick();
            }
        }
        VoteForFeatureActivity vote = start(home, VoteForFeatureActivity.class);
        String headline = vote.getString(R.string.vote_list_title, votesLeft, votesLeft == 1
                ? vote.getString(R.string.vote).toLowerCase() : vote.getString(R.string.votes));
        idleUntil(() -> list(vote, 0) != null && list(vote, 0).getCount() > 2
                && headline(vote).equals(headline));
        return vote;
    }

    /** Starts the activity of this type that the given one asked for, as Android would. */
    protected static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) throw new AssertionError("not started: " + type.getSimpleName());
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ViewPager pager(Activity vote) {
        return (ViewPager) vote.findViewById(R.id.pager);
    }

    /** The list of the tab at this position (0 active, 1 concluded), or null before it is there. */
    static ListView list(Activity vote, int tab) {
        ViewPager pager = pager(vote);
        if (pager == null) return null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(android.R.id.list);
            boolean active = pager.getChildAt(i).findViewById(R.id.vote_count_of_votes) != null;
            if (list != null && active == (tab == 0)) return list;
        }
        return null;
    }

    static String headline(Activity vote) {
        TextView title = (TextView) vote.findViewById(R.id.vote_count_of_votes);
        return title == null ? "" : title.getText().toString();
    }

    /** The feature's vote count as the Parse server has it. */
    static int votesOnServer(String uid) throws Exception {
        return ParseQuery.getQuery("VoteFeature").whereEqualTo("uid", uid).getFirst().getInt("votes");
    }

    /** Whether the quest is claimable in the rewards the server last answered. */
    protected static boolean claimable(BaseActivity activity, String uuid) {
        if (activity.mPreferences.getCachedRewards() == null) return false;
        for (Reward reward : activity.mPreferences.getCachedRewards()) {
            if (reward.getUuid().equals(uuid)) return reward.isClaimable();
        }
        return false;
    }

    /**
     * A call to the stand-in server as this device's user (JSON body or null): the answer's text,
     * or for a redirect its Location.
     */
    protected static String http(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("X-User-Id", Preferences.getUserId(RuntimeEnvironment.getApplication()));
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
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

    /** The REST API's address, as the app has it. */
    protected static String api() {
        return RuntimeEnvironment.getApplication().getString(R.string.api_endpoint_production);
    }
}
