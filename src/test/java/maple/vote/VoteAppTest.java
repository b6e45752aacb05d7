package maple.vote;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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

import java.lang.reflect.Field;

import maple.AppTest;
import maple.data.model.bullets.Reward;
import maple.ui.BaseActivity;
import maple.ui.main.MainActivity;
import maple.ui.voteForFeatures.VoteForFeatureActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The way a user reaches the vote screen: home screen, its "Vote for features" entry. */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class VoteAppTest extends AppTest {

    MainActivity home;

    /**
     * Parse sends what is saved eventually only with this permission, which Android grants at
     * install and Robolectric does not; its queue, made without it at start, is made anew.
     */
    @Before
    public void grantNetworkState() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Field queue = Parse.class.getDeclaredField("eventuallyQueue");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    VoteForFeatureActivity openVoteFromHome() throws Exception {
        home = launch(MainActivity.class);
        final ViewGroup entries = (ViewGroup) home.findViewById(R.id.main_entries);
        idleUntil(() -> entries.getChildCount() > 0 && ParseUser.getCurrentUser() != null);
        for (int i = 0; i < entries.getChildCount(); i++) {
            TextView title = (TextView) entries.getChildAt(i).findViewById(R.id.entry_title);
            if (title.getText().toString().equals(home.getString(R.string.main_entry_vote))) {
                entries.getChildAt(i).performClick();
            }
        }
        VoteForFeatureActivity vote = start(home, VoteForFeatureActivity.class);
        try { idleUntil(() -> activeList(vote) != null && activeList(vote).getCount() > 2); } catch (AssertionError e) {
            System.out.println("DEBUG pager=" + pager(vote) + " list=" + activeList(vote) + " count=" + (activeList(vote) == null ? -1 : activeList(vote).getCount()) + " headline=" + headline(vote));
            if (pager(vote) != null) System.out.println("DEBUG children=" + pager(vote).getChildCount() + " adapter=" + pager(vote).getAdapter());
            throw e;
        }
        idleUntil(() -> activeList(vote) != null && activeList(vote).getCount() > 2
                && headline(vote).equals(vote.getString(R.string.vote_list_title, 1,
                        vote.getString(R.string.vote).toLowerCase())));
        return vote;
    }

    /** Starts the activity of this type that the given one asked for, as Android would. */
    static <T extends Activity> T start(Activity from, Class<T> type) {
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

    /** The list of the page shown at this position, or null before it is there. */
    static ListView list(Activity vote, int page) {
        ViewPager pager = pager(vote);
        if (pager == null) return null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(android.R.id.list);
            boolean active = pager.getChildAt(i).findViewById(R.id.vote_count_of_votes) != null;
            if (list != null && active == (page == 0)) return list;
        }
        return null;
    }

    static ListView activeList(Activity vote) {
        return list(vote, 0);
    }

    static String headline(Activity vote) {
        TextView title = (TextView) vote.findViewById(R.id.vote_count_of_votes);
        return title == null ? "" : title.getText().toString();
    }

    /** The feature's vote count as the Parse server has it. */
    static int votesOnServer(String uid) throws Exception {
        return ParseQuery.getQuery("VoteFeature").whereEqualTo("uid", uid).getFirst().getInt("votes");
    }

    static boolean claimable(BaseActivity activity, String uuid) {
        if (activity.mPreferences.getCachedRewards() == null) return false;
        for (Reward reward : activity.mPreferences.getCachedRewards()) {
            if (reward.getUuid().equals(uuid)) return reward.isClaimable();
        }
        return false;
    }
}
