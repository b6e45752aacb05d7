/*
 * Robolectric tests of voting on the vote screen. One vote raises the feature's count on the Parse
 * server and uses up the contingent, a second vote the same day is refused with a toast, and a
 * stored vote day other than today refills the contingent. The tests also check that feature
 * suggestions are accepted only when long enough, and that the concluded tab lists its features
 * with an explicitly ordered one first. The screens come from openVote in VoteAppTest, and the
 * checks read the server back through Parse queries and the user endpoint.
 */
package maple.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mapleapps.android.R;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Calendar;

import maple.data.model.VoteFeature;
import maple.ui.voteForFeatures.VoteForFeatureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VoteTest extends VoteAppTest {

    @Test
    public void aVoteCountsOnTheServerAndASecondOneTheSameDayIsRefused() throws Exception {
        VoteForFeatureActivity vote = openVote(1);
        ListView list = list(vote, 0);
        // two header cards (backer, suggestion), then the server's five features
        assertEquals(2 + 5, list.getCount());
        // Position 2 is the first feature, after the two header cards.
        VoteFeature feature = (VoteFeature) list.getItemAtPosition(2);
        int before = votesOnServer(feature.getUid());

        // Child index 2 is the same row as position 2 only because the tall screen from
        // VoteAppTest lays out every row with none scrolled away.
        list.getChildAt(2).findViewById(R.id.vote_feature_button_vote).performClick();
        // With no votes left, the headline uses the plural form with 0.
        idleUntil(() -> headline(vote).equals(vote.getString(R.string.vote_list_title, 0,
                vote.getString(R.string.votes))));
        idleUntil(() -> votesOnServer(feature.getUid()) == before + 1);
        idleUntil(() -> claimable(vote, "questVoteForFeature"));
        vote.finish();

        // opened again the same day, the screen keeps the used-up contingent
        VoteForFeatureActivity again = openVote(0);
        list(again, 0).getChildAt(2).findViewById(R.id.vote_feature_button_vote).performClick();
        assertEquals(again.getString(R.string.voted_toast), ShadowToast.getTextOfLatestToast());
        idleUntil(() -> true);
        // The refused vote must leave the server's count at one above where it started.
        assertEquals(before + 1, votesOnServer(feature.getUid()));
        assertTrue(http("GET", api() + "/user", null).contains("\"currentVoteContingent\":0"));
    }

    @Test
    public void aNewDayRefillsTheVotes() throws Exception {
        http("GET", api() + "/user", null);
        // For any day d from 1 to 366 this gives d + 1, or 1 when d is 366, so the stored vote day
        // always differs from today; for example day 40 gives 41.
        int anotherDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 366 + 1;
        http("PUT", api() + "/user/vote",
                "{\"currentVoteContingent\":0,\"lastVoteWeek\":" + anotherDay + "}");
        // openVote(1) waits for a headline showing one vote, which holds only if the screen
        // refilled the contingent.
        openVote(1);
        assertTrue(http("GET", api() + "/user", null).contains("\"currentVoteContingent\":1"));
    }

    @Test
    public void aShortSuggestionIsRefusedAndALongOneIsStored() throws Exception {
        VoteForFeatureActivity vote = openVote(1);
        EditText text = (EditText) vote.findViewById(R.id.feature_text);
        View submit = vote.findViewById(R.id.feature_submit);

        text.setText("too short");
        submit.performClick();
        assertEquals(vote.getString(R.string.suggest_feature_invalid), ShadowToast.getTextOfLatestToast());
        // A refused suggestion stays in the field, so the user can edit it.
        assertEquals("too short", text.getText().toString());

        // The nanoTime suffix makes the text unique to this run, so the query below finds exactly
        // one stored request even with rows left from earlier runs.
        String idea = "Crosshair presets per map " + System.nanoTime();
        text.setText(idea);
        submit.performClick();
        assertEquals(vote.getString(R.string.suggest_feature_thanks), ShadowToast.getTextOfLatestToast());
        // An accepted suggestion clears the field.
        assertEquals("", text.getText().toString());
        idleUntil(() -> ParseQuery.getQuery("FeatureRequest").whereEqualTo("text", idea).count() == 1);
    }

    @Test
    public void theConcludedTabListsTheConcludedFeaturesThoseWithAnOrderFirst() throws Exception {
        // the one with the fewest votes is given an explicit order
        ParseObject ordered = ParseQuery.getQuery("VoteFeatureConcluded").orderByAscending("votes").getFirst();
        ordered.put("order", 1);
        ordered.save();
        try {
            VoteForFeatureActivity vote = openVote(1);
            pager(vote).setCurrentItem(1);
            // The concluded tab's list must show 3 features once it is loaded.
            idleUntil(() -> list(vote, 1) != null && list(vote, 1).getCount() == 3);
            ListView list = list(vote, 1);
            boolean implemented = false, doing = false;
            for (int i = 0; i < list.getChildCount(); i++) {
                String status = ((TextView) list.getChildAt(i).findViewById(R.id.vote_feature_status)).getText().toString();
                implemented |= status.equals(vote.getString(R.string.vote_status_completed));
                doing |= status.equals(vote.getString(R.string.vote_status_doing));
            }
            // The visible rows must include at least one completed and at least one in-progress
            // status.
            assertTrue(implemented && doing);
            assertEquals(ordered.getString("uid"), ((VoteFeature) list.getItemAtPosition(0)).getUid());
        } finally {
            // The finally block removes the order again, even if an assertion failed, so other
            // tests see the server's features unchanged.
            ordered.remove("order");
            ordered.save();
        }
    }
}
