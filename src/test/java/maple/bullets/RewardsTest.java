/*
 * Robolectric tests of the home screen's bullet wallet, its claim hint, and claiming rewards and
 * quests on the reward screen. The helpers find the wallet text in the action bar's custom view
 * and open the reward screen from it. They then lay out a tab's list at a fixed size so that its
 * rows exist as child views, and search those children by title. The tests change reward state
 * through the backend or by posting rewards on the EventBus, then poll with idleUntil until the
 * hint, the toast or a balance shows the expected count.
 */
package maple.bullets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mapleapps.android.R;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import maple.AppTest;
import maple.data.model.bullets.Reward;
import maple.event.CachedRewardsUpdatedEvent;
import maple.ui.BaseActivity;
import maple.ui.bullets.BulletRewardActivity;
import maple.ui.bullets.QuestListAdapter;
import maple.ui.bullets.RewardListAdapter;
import maple.ui.bullets.RewardListItem;
import maple.ui.bullets.RewardTask;
import maple.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Rewards and daily quests, reached from the home screen's wallet. */
public class RewardsTest extends AppTest {

    /**
     * Returns null while the action bar has no custom view; otherwise the text view inside that
     * custom view.
     */
    static TextView wallet(MainActivity main) {
        View box = main.getSupportActionBar().getCustomView();
        return box == null ? null : (TextView) box.findViewById(R.id.text);
    }

    /**
     * Picks the started activity up through next, then waits for the pager's adapter, because
     * list() looks for the tab lists among the pager's children.
     */
    static BulletRewardActivity openRewards(MainActivity main) throws Exception {
        wallet(main).performClick();
        BulletRewardActivity rewards = next(main, BulletRewardActivity.class);
        idleUntil(() -> ((ViewPager) rewards.findViewById(R.id.pager)).getAdapter() != null);
        return rewards;
    }

    /** The list of the reward (RewardListAdapter) or quest (QuestListAdapter) tab, laid out whole. */
    static RecyclerView list(Activity screen, Class<?> adapter) {
        // Each pager child is cast to RecyclerView, so any other kind of child makes this throw
        // instead of being skipped.
        ViewGroup pager = (ViewGroup) screen.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = (RecyclerView) pager.getChildAt(i);
            if (adapter.isInstance(list.getAdapter())) {
                // A RecyclerView binds rows as child views only once it is measured and laid out.
                // At 1080 by 5000 pixels every row fits, and row() can only see rows that exist as
                // children.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 5000);
                return list;
            }
        }
        throw new AssertionError("no list with " + adapter.getSimpleName());
    }

    /** The first row at or after row from whose title says text, or null. */
    static View row(RecyclerView list, String text, int from) {
        // contentEquals compares characters, so a styled CharSequence title still matches the
        // plain string.
        for (int i = from; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title);
            if (title != null && text.contentEquals(title.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** The claim button of the reward under the header. */
    static View claimButtonAfter(RecyclerView list, String header) {
        // Relies on the reward's claim row coming after its header row in child order: the search
        // starts at the header's index and takes the first claim row from there.
        return row(list, list.getContext().getString(R.string.bullets_claim),
                list.indexOfChild(row(list, header, 0)));
    }

    static String hint(MainActivity main) {
        return ((TextView) main.getWindow().getDecorView().findViewById(R.id.hint_text))
                .getText().toString();
    }

    @Test
    public void claimableBulletsAreToldFromTheCachedRewards() throws Exception {
        MainActivity main = openHome();
        // Opening the app is a reward of its own: its first stage is claimable at once.
        idleUntil(() -> main.getWindow().getDecorView().findViewById(R.id.hint_text) != null
                && hint(main).equals("You can claim 2 bullets"));

        // Opening the reward screen before marking the quest done leaves the home screen to report
        // the change itself.
        BulletRewardActivity rewards = openRewards(main);
        main.mBackend.setRewardDone(RewardTask.QUEST_LOG_LAST_GAME.toString());
        // The hint rises from 2 to 7, so finishing the log-game quest adds 5 claimable bullets.
        // The app announces the new total with a toast.
        idleUntil(() -> "You can claim 7 bullets".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("You can claim 7 bullets", hint(main));

        // Claiming the 2-bullet app-open stage leaves 7 - 2 = 5 claimable.
        claimButtonAfter(list(rewards, RewardListAdapter.class), "Open the app every day").performClick();
        idleUntil(() -> hint(main).equals("You can claim 5 bullets"));
        assertEquals(1, ShadowToast.shownToastCount()); // a claim tells nothing new
    }

    @Test
    public void theHintLeavesWhenNothingIsLeftAndComesBackWithNewRewards() throws Exception {
        MainActivity main = openHome();
        idleUntil(() -> main.getWindow().getDecorView().findViewById(R.id.hint_text) != null
                && hint(main).equals("You can claim 2 bullets"));
        // Keeps the cached rewards so they can be posted again after the empty list.
        List<Reward> rewards = ((BaseActivity) main).mPreferences.getCachedRewards();

        // An empty reward list leaves nothing to claim.
        EventBus.getDefault().post(new CachedRewardsUpdatedEvent(new ArrayList<Reward>(), false));
        // Runs the main looper's tasks that are due within one second, so that delayed UI work
        // happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(main.getWindow().getDecorView().findViewById(R.id.hint_text)); // takes no taps

        // Posting the saved list again restores the 2 claimable bullets.
        EventBus.getDefault().post(new CachedRewardsUpdatedEvent(rewards, false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("You can claim 2 bullets", hint(main));
    }

    @Test
    public void questDoneOnAScreenIsClaimedOnTheRewardScreen() throws Exception {
        MainActivity main = openHome();
        // The wallet before the claim; both balances are checked against it plus the quest's 5.
        int before = main.mBackend.getWallet();
        // The log-game screen reports its quest so.
        main.mBackend.setRewardDone(RewardTask.QUEST_LOG_LAST_GAME.toString());
        // claimable comes from AppTest; it polls until the named quest can be claimed.
        idleUntil(() -> claimable(main, "questLogLastGame"));

        BulletRewardActivity rewards = openRewards(main);
        TextView balance = (TextView) rewards.findViewById(R.id.my_bullets);
        // The reward screen shows the wallet as it was, since marking the quest done pays nothing
        // until the claim.
        assertEquals("" + before, balance.getText().toString());
        RecyclerView quests = list(rewards, QuestListAdapter.class);
        assertNotNull(row(quests, "Log your last game", 0));
        // Finds the first claim row in the quest list, which is the log-game quest's row.
        row(quests, rewards.getString(R.string.bullets_claim), 0).performClick();

        idleUntil(() -> balance.getText().toString().equals("" + (before + 5)));
        assertEquals(before + 5, main.mBackend.getWallet());
        // The home screen's wallet text follows the claim as well.
        assertEquals("" + (before + 5), wallet(main).getText().toString());
        // The claimed quest stays listed, as done.
        quests = list(rewards, QuestListAdapter.class);
        View done = row(quests, "Log your last game", 0);
        assertNotNull(done);
        // The row stays in the list but is bound with the done view type.
        assertEquals(RewardListItem.TYPE_TASK_DONE, quests.getChildViewHolder(done).getItemViewType());
    }
}
