package maple.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mapleapps.android.R;
import com.parse.ParseQuery;

import maple.data.model.VoteFeature;
import maple.ui.voteForFeatures.VoteForFeatureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VoteTest extends VoteAppTest {

    @Test
    public void aVoteCountsOnTheServerAndASecondOneIsRefused() throws Exception {
        VoteForFeatureActivity vote = openVoteFromHome();
        ListView list = activeList(vote);
        // two header cards (backer, suggestion), then the server's five features
        assertEquals(2 + 5, list.getCount());
        VoteFeature feature = (VoteFeature) list.getItemAtPosition(2);
        int before = votesOnServer(feature.getUid());

        list.getChildAt(2).findViewById(R.id.vote_feature_button_vote).performClick();
        idleUntil(() -> headline(vote).equals(vote.getString(R.string.vote_list_title, 0,
                vote.getString(R.string.votes))));
        idleUntil(() -> votesOnServer(feature.getUid()) == before + 1);
        assertEquals(0, vote.mBackend.getUser().getCurrentVoteContingent());
        idleUntil(() -> claimable(vote, "questVoteForFeature"));

        list.getChildAt(2).findViewById(R.id.vote_feature_button_vote).performClick();
        assertEquals(vote.getString(R.string.voted_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, votesOnServer(feature.getUid()));
    }

    @Test
    public void aShortSuggestionIsRefusedAndALongOneIsStored() throws Exception {
        VoteForFeatureActivity vote = openVoteFromHome();
        EditText text = (EditText) vote.findViewById(R.id.feature_text);
        View submit = vote.findViewById(R.id.feature_submit);

        text.setText("too short");
        submit.performClick();
        assertEquals(vote.getString(R.string.suggest_feature_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals("too short", text.getText().toString());

        String idea = "Crosshair presets per map " + System.nanoTime();
        text.setText(idea);
        submit.performClick();
        assertEquals(vote.getString(R.string.suggest_feature_thanks), ShadowToast.getTextOfLatestToast());
        assertEquals("", text.getText().toString());
        idleUntil(() -> ParseQuery.getQuery("FeatureRequest").whereEqualTo("text", idea).count() == 1);
    }

    @Test
    public void theConcludedTabListsTheConcludedFeatures() throws Exception {
        VoteForFeatureActivity vote = openVoteFromHome();
        pager(vote).setCurrentItem(1);
        idleUntil(() -> list(vote, 1) != null && list(vote, 1).getCount() == 3);
        ListView list = list(vote, 1);
        boolean implemented = false, doing = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            String status = ((TextView) list.getChildAt(i).findViewById(R.id.vote_feature_status)).getText().toString();
            implemented |= status.equals(vote.getString(R.string.vote_status_completed));
            doing |= status.equals(vote.getString(R.string.vote_status_doing));
        }
        assertTrue(implemented && doing);
    }
}
