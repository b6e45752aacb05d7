/*
 * Robolectric tests of the backer upgrade, which is bought from the vote screen's first card.
 * openBuyDialog taps that card and waits until the buy dialog shows the price from the inventory.
 * payOnPlay taps buy and returns the purchase screen that opens. PaidBilling decides whether the
 * purchase goes through, and the @After method sets it back to unpaid. A paid purchase must set
 * the purchase flag, raise the votes per week and the server's contingent to 4, and show a thanks
 * dialog before the buy dialog finishes. An owned purchase that the dialog never saw is restored
 * the next time the dialog opens.
 */
package maple.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.PaidBilling;
import com.android.vending.billing.PurchaseActivity;
import com.mapleapps.android.R;

import maple.ui.BaseActivity;
import maple.ui.voteForFeatures.BuyDialogActivity;
import maple.ui.voteForFeatures.VoteForFeatureActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The backer upgrade, bought with Google Play (here the billing stand-in) from the vote screen. */
public class BackerTest extends VoteAppTest {

    /** The price the billing stand-in lists for the "backer" item. */
    static final String PRICE = "$2.99";

    @After
    public void unpaid() {
        // Resetting the billing mode after each test keeps a paid setting from carrying over into
        // the next test.
        PaidBilling.set(false);
    }

    /** Taps the vote screen's backer card; the buy dialog once it shows the inventory's price. */
    static BuyDialogActivity openBuyDialog(VoteForFeatureActivity vote) throws Exception {
        ((ViewGroup) list(vote, 0).getChildAt(0)).getChildAt(0).performClick();
        BuyDialogActivity buy = next(vote, BuyDialogActivity.class);
        // The button text counts as loaded only once it contains PRICE, which shows that the
        // inventory's price reached the dialog.
        idleUntil(() -> buy.getString(R.string.vote_buy_dialog_button, PRICE).equals(
                ((TextView) buy.findViewById(R.id.vote_feature_dialog_buy_button)).getText().toString()));
        assertEquals(buy.getString(R.string.vote_dialog_buytext, PRICE),
                ((TextView) buy.findViewById(R.id.vote_feature_dialog_description)).getText().toString());
        return buy;
    }

    /** Taps buy: the Play purchase screen it opens, which answers at once. */
    static ShadowActivity payOnPlay(BuyDialogActivity buy) throws Exception {
        buy.findViewById(R.id.vote_feature_dialog_buy_button).performClick();
        return shadowOf(next(buy, PurchaseActivity.class));
    }

    @Test
    public void theDialogShowsTheInventorysPriceAndBuyingEndsUnpaid() throws Exception {
        VoteForFeatureActivity vote = openVote(1);
        BuyDialogActivity buy = openBuyDialog(vote);

        buy.findViewById(R.id.vote_feature_dialog_buy_button).performClick();
        idleUntil(() -> true);
        // When the purchase is not paid, a tap on buy starts no further screen and leaves the
        // dialog open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(buy.isFinishing());
        assertFalse(((BaseActivity) buy).mPreferences.getVoteForFeaturePurchase());
        // Without a purchase, the user keeps a contingent of 1 vote.
        assertEquals(1, buy.mBackend.getUser().getCurrentVoteContingent());
    }

    @Test
    public void aPaidPurchaseMakesTheUserABackerWithFourVotes() throws Exception {
        PaidBilling.set(true);
        VoteForFeatureActivity vote = openVote(1);
        BuyDialogActivity buy = openBuyDialog(vote);

        ShadowActivity play = payOnPlay(buy);
        // The purchase screen's result code and intent are passed to the buy dialog under its
        // request code, as the platform would when that screen returns.
        shadowOf(buy).callOnActivityResult(BuyDialogActivity.REQUEST_CODE_START_PURCHASE_VOTEFORFEATURE,
                play.getResultCode(), play.getResultIntent());

        assertTrue(((BaseActivity) buy).mPreferences.getVoteForFeaturePurchase());
        assertEquals(4, ((BaseActivity) buy).mPreferences.getVotesPerWeek());
        // The upgrade must also reach the server, where the user's contingent becomes 4.
        idleUntil(() -> http("GET", api() + "/user", null).contains("\"currentVoteContingent\":4"));
        DialogFragment thanks = (DialogFragment) buy.getFragmentManager().findFragmentByTag("thanksDialog");
        assertTrue(thanks.getDialog().isShowing());
        // The dialog stays open while the thanks dialog is up, and it finishes only after that
        // dialog is dismissed.
        assertFalse(buy.isFinishing());
        thanks.getDialog().dismiss();
        idleUntil(buy::isFinishing);
    }

    @Test
    public void anOwnedPurchaseIsRestoredWhenTheDialogOpens() throws Exception {
        PaidBilling.set(true);
        VoteForFeatureActivity vote = openVote(1);
        BuyDialogActivity buy = openBuyDialog(vote);
        payOnPlay(buy);
        buy.finish(); // paid on Play, but the dialog never heard of it
        assertFalse(((BaseActivity) buy).mPreferences.getVoteForFeaturePurchase());

        openBuyDialog(vote);
        // The flag becomes true only after the second dialog has restored the owned purchase.
        idleUntil(() -> ((BaseActivity) buy).mPreferences.getVoteForFeaturePurchase());
        idleUntil(() -> http("GET", api() + "/user", null).contains("\"currentVoteContingent\":4"));
    }
}
