/*
 * Follows a user from the stats overview's Steam friends card to the leaderboard. It checks the
 * order of players, the formatting of values and ranks, and the highlighting of the user's own
 * row. It then switches the ranked measure and opens the invite dialog. Cells are read from the
 * RecyclerView's laid-out rows, which the tall screen set up by StatsAppTest keeps all on screen.
 */
package maple.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.mapleapps.android.R;

import java.util.ArrayList;
import java.util.List;

import maple.ui.stats.leaderboard.LeaderboardActivity;
import maple.ui.stats.overview.StatsOverviewActivity;

import org.junit.Test;

public class LeaderboardTest extends StatsAppTest {

    @Test
    public void friendsCardOpensTheFriendsRankedByTheChosenBoard() throws Exception {
        StatsOverviewActivity stats = openStatsFromHome();
        signInWithSteam(stats, AVA);
        stats.onRefresh();
        // After Steam sign-in and a refresh, the overview has eight rows.
        idleUntil(() -> loaded(stats) && rows(stats).size() == 8);

        View card = rows(stats).get(1); // the Steam friends card
        ((ViewGroup) card.findViewById(R.id.category_value_container)).getChildAt(2).performClick(); // its second friend
        next(stats, LeaderboardActivity.class);
        card.performClick();
        LeaderboardActivity board = next(stats, LeaderboardActivity.class);
        // The board loads asynchronously; this waits until all four public friends, the user
        // included, are shown.
        idleUntil(() -> column(board, R.id.leaderboard_name).size() == 4);
        // matches played; DexHidden's profile is private
        assertEquals("[CleoSteady, AvaSharp, BenQuick, EliRookie]", column(board, R.id.leaderboard_name).toString());
        // Ranked by matches played, highest first: 705 > 410 > 240 > 6.
        assertEquals("[705, 410, 240, 6]", column(board, R.id.leaderboard_value).toString());
        assertEquals("[1, 2, 3, 4]", column(board, R.id.leaderboard_number).toString());
        // the user's own row has its own look
        int me = board.getResources().getColor(R.color.orange);
        // Position 1 is AvaSharp, the signed-in profile, drawn with an orange background.
        assertEquals(me, ((android.graphics.drawable.ColorDrawable) rowAt(board, 1).getBackground()).getColor());

        ((Spinner) board.findViewById(R.id.spinner_lvl1)).setSelection(1); // hours played
        // Waits for the reload after switching the measure; the first value reads "310 h" once
        // hours are shown.
        idleUntil(() -> column(board, R.id.leaderboard_value).get(0).equals("310 h"));
        assertEquals("[CleoSteady, AvaSharp, BenQuick, EliRookie]", column(board, R.id.leaderboard_name).toString());
        assertEquals("[310 h, 170 h, 96 h, 3 h]", column(board, R.id.leaderboard_value).toString());

        board.findViewById(R.id.fab_invite).performClick();
        // Runs the pending fragment transaction so that the invite dialog fragment can be found by
        // its tag.
        board.getFragmentManager().executePendingTransactions();
        assertNotNull(board.getFragmentManager().findFragmentByTag("Invite")); // the share dialog
    }

    /**
     * The view holder is null for a position that is not laid out, so this relies on the row being
     * on screen.
     */
    private static View rowAt(LeaderboardActivity board, int position) {
        RecyclerView list = (RecyclerView) board.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> column(LeaderboardActivity board, int id) {
        RecyclerView list = (RecyclerView) board.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        // Returns an empty list until an adapter is set, so idleUntil can poll this before the
        // board has loaded.
        if (list.getAdapter() == null) return texts;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) rowAt(board, i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
