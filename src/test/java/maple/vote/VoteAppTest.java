package maple.vote;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.mapleapps.android.R;
import com.parse.ParseQuery;

import maple.AppTest;
import maple.ui.main.MainActivity;
import maple.ui.voteForFeatures.VoteForFeatureActivity;

import org.robolectric.annotation.Config;

/** The way a user reaches the vote screen: the home screen of a new device user, its vote entry. */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class VoteAppTest extends AppTest {

    MainActivity home;

    /** Taps home's vote entry; waits for the features and the headline with these votes left. */
    VoteForFeatureActivity openVote(int votesLeft) throws Exception {
        if (home == null) home = openHome();
        VoteForFeatureActivity vote = tapEntry(home, R.string.main_entry_vote, VoteForFeatureActivity.class);
        String headline = vote.getString(R.string.vote_list_title, votesLeft, votesLeft == 1
                ? vote.getString(R.string.vote).toLowerCase() : vote.getString(R.string.votes));
        idleUntil(() -> list(vote, 0) != null && list(vote, 0).getCount() > 2
                && headline(vote).equals(headline));
        return vote;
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
}
