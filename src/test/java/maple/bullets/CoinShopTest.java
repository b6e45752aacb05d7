/*
 * Tests the coin shop reached from the rewards screen's buy button: labels and prices from
 * billing, a purchase that is not paid, one paid and handed back to the shop, and one paid but
 * never handed back. PaidBilling switches the billing service between paying and not, and clears
 * the purchases it holds. The After hook switches paying off, so a test that did not set it starts
 * unpaid. Credits are checked on the backend's wallet.
 */
package maple.bullets;

import static maple.bullets.RewardsTest.openRewards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.mapleapps.android.R;

import maple.AppTest;
import maple.ui.bullets.BulletRewardActivity;
import maple.ui.main.MainActivity;
import maple.ui.plan.BuyCoinsDialogActivity;

import android.app.Activity;

import com.android.vending.billing.PaidBilling;
import com.android.vending.billing.PurchaseActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

/** The coin shop: bullets bought with Google Play (here the billing stand-in). */
public class CoinShopTest extends AppTest {

    static BuyCoinsDialogActivity openShop(MainActivity main) throws Exception {
        BulletRewardActivity rewards = openRewards(main);
        rewards.findViewById(R.id.button_buy).performClick();
        BuyCoinsDialogActivity shop = next(rewards, BuyCoinsDialogActivity.class);
        // The shop either shows its content or finishes on a failure; polling for both keeps a
        // failed load from using up the full timeout, and the assert then gives the latest toast
        // as the reason.
        idleUntil(() -> shop.isFinishing()
                || shop.findViewById(R.id.vote_buy_content).getVisibility() == View.VISIBLE);
        assertFalse("the shop closed: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                shop.isFinishing());
        return shop;
    }

    static String text(BuyCoinsDialogActivity shop, int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }

    @Test
    public void shopShowsPlayPricesAndAnUnpaidPurchaseLeavesTheWallet() throws Exception {
        MainActivity main = openHome();
        int before = main.mBackend.getWallet();
        BuyCoinsDialogActivity shop = openShop(main);
        // The first and last of the options, with the labels and prices billing reports for them.
        assertEquals("5 bullets", text(shop, R.id.option0_label));
        assertEquals("$0.99", text(shop, R.id.option0_button));
        assertEquals("500 bullets", text(shop, R.id.option3_label));
        assertEquals("$49.99", text(shop, R.id.option3_button));

        shop.findViewById(R.id.option1_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Unpaid, the click starts no purchase screen and the wallet stays as it was.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(shop.isFinishing());
        assertEquals(before, main.mBackend.getWallet());
    }

    @After
    public void unpaid() {
        PaidBilling.set(false);
    }

    /** Takes the Play purchase screen that the shop opened, and hands its answer back to the shop. */
    static void confirmPurchase(BuyCoinsDialogActivity shop, boolean deliver) throws Exception {
        // next waits until the shop starts PurchaseActivity; its result code and intent are read
        // as the activity left them after setup.
        ShadowActivity screen = shadowOf(next(shop, PurchaseActivity.class));
        if (deliver) {
            // With deliver false the purchase is paid but the shop never receives the result, so
            // it stays unconsumed.
            shadowOf(shop).callOnActivityResult(BuyCoinsDialogActivity.REQUEST_CODE_START_PURCHASE_COINS,
                    screen.getResultCode(), screen.getResultIntent());
        }
    }

    @Test
    public void paidPurchaseIsCreditedThroughTheServer() throws Exception {
        PaidBilling.set(true);
        MainActivity main = openHome();
        int before = main.mBackend.getWallet();
        BuyCoinsDialogActivity shop = openShop(main);
        shop.findViewById(R.id.option1_button).performClick();
        confirmPurchase(shop, true);

        // Option 1 adds 25 bullets. The credit arrives asynchronously, so the wallet is polled and
        // the label is then checked against the same total.
        idleUntil(() -> main.mBackend.getWallet() == before + 25);
        assertEquals("" + (before + 25), RewardsTest.wallet(main).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        assertTrue(shop.isFinishing());
    }

    @Test
    public void purchaseLeftUnconsumedIsCreditedWhenTheShopOpensAgain() throws Exception {
        PaidBilling.set(true);
        MainActivity main = openHome();
        int before = main.mBackend.getWallet();
        BuyCoinsDialogActivity shop = openShop(main);
        shop.findViewById(R.id.option2_button).performClick();
        confirmPurchase(shop, false); // paid on Play, but the shop never heard of it
        // The shop closes with the paid purchase still unconsumed and nothing credited.
        shop.finish();
        assertEquals(before, main.mBackend.getWallet());

        // Opening the shop again must find the owned purchase and credit its 100 bullets without
        // any click.
        openShop(main);
        idleUntil(() -> main.mBackend.getWallet() == before + 100);
    }
}
