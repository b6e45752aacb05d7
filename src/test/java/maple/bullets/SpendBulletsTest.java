/*
 * Tests BulletPurchaseHelper, which pays a product's price in bullets. When the wallet covers the
 * price, the helper shows a confirmation dialog and reports success through its callback; the test
 * then buys the product through the backend and checks that the wallet dropped by the price. When
 * the wallet is short, the helper starts the coin shop for a result, and that screen's header
 * names the missing amount. When the coin shop is left with RESULT_CANCELED, the helper reports
 * cancel. Outcome collects the callbacks in order, so a whole run compares as one list string.
 */
package maple.bullets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mapleapps.android.R;

import java.util.ArrayList;
import java.util.List;

import maple.AppTest;
import maple.data.model.user.Product;
import maple.ui.main.MainActivity;
import maple.ui.plan.BuyCoinsDialogActivity;
import maple.ui.user.BulletPurchaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Paying bullets for a product, as the guide and subscription screens do. */
public class SpendBulletsTest extends AppTest {

    /** Records what the helper reports: "success" or "cancel". */
    static class Outcome implements BulletPurchaseHelper.PurchaseCallback {
        /**
         * The list's toString gives, for example, "[success]", which the tests compare directly.
         */
        final List<String> seen = new ArrayList<>();

        @Override
        public void onPurchaseSuccess(Product product) {
            seen.add("success");
        }

        @Override
        public void onPurchaseCancel(Product product) {
            seen.add("cancel");
        }
    }

    @Test
    public void confirmedPurchaseIsPaidFromTheWallet() throws Exception {
        final MainActivity main = openHome();
        int before = main.mBackend.getWallet();
        // The price 30 is what the wallet loses after the purchase below.
        Product week = new Product(34, 30, "1 Week", 7); // the stats screen's offer
        Outcome outcome = new Outcome();
        new BulletPurchaseHelper(main, week).commitPurchase(R.string.plan_renew_confirm, outcome);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Pressing the positive button is what makes the helper report success.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("[success]", outcome.seen.toString());

        // The callers then buy the product on the server.
        final Product[] bought = new Product[1];
        // The one-element array lets the anonymous callback hand the product back. failure throws,
        // so a server error shows up instead of a silent timeout.
        main.mBackend.buyProduct(week.getId(), new Callback<Product>() {
            @Override
            public void success(Product product, Response response) {
                bought[0] = product;
            }

            @Override
            public void failure(RetrofitError error) {
                throw new AssertionError(error);
            }
        });
        // Waits for the asynchronous callback before checking either balance.
        idleUntil(() -> bought[0] != null);
        assertEquals(before - 30, main.mBackend.getWallet());
        // The home screen's wallet text updates as well as the backend's figure.
        assertEquals("" + (before - 30), RewardsTest.wallet(main).getText().toString());
    }

    @Test
    public void shortWalletOpensTheCoinShopForTheMissingBullets() throws Exception {
        MainActivity main = openHome();
        int wallet = main.mBackend.getWallet();
        // Pricing the product at the wallet plus 190 makes the shortfall exactly 190, the number
        // the shop's header must show.
        Product months = new Product(13, wallet + 190, "3 Months", 90);
        new BulletPurchaseHelper(main, months).commitPurchase(R.string.plan_renew_confirm, new Outcome());

        // The helper starts the shop for a result, so the request code can route the answer back
        // to the helper.
        ShadowActivity.IntentForResult shop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BulletPurchaseHelper.REQUEST_PURCHASE_BULLETS, shop.requestCode);
        // Builds the shop from the very intent the helper sent, so its header is computed from the
        // helper's extras.
        BuyCoinsDialogActivity screen = Robolectric.buildActivity(BuyCoinsDialogActivity.class,
                shop.intent).setup().get();
        assertEquals(screen.getString(R.string.purchase_insufficient_dialog_title),
                ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
        CharSequence header = ((TextView) screen.findViewById(R.id.header_text)).getText();
        assertTrue(header.toString(), header.toString().startsWith("You need 190 more "));
        assertTrue(header.toString().endsWith(" for 3 Months."));
        // The header contains exactly one ImageSpan.
        assertEquals(1, ((Spanned) header).getSpans(0, header.length(), ImageSpan.class).length);
    }

    @Test
    public void leavingTheCoinShopWithoutBulletsCancels() throws Exception {
        MainActivity main = openHome();
        // One bullet more than the wallet is the smallest shortfall that still sends the user to
        // the shop.
        Product months = new Product(13, main.mBackend.getWallet() + 1, "3 Months", 90);
        Outcome outcome = new Outcome();
        BulletPurchaseHelper helper = new BulletPurchaseHelper(main, months);
        helper.commitPurchase(R.string.plan_renew_confirm, outcome);
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());
        // Simulates the shop closing without a purchase; null data stands for an empty result.
        helper.onActivityResult(BulletPurchaseHelper.REQUEST_PURCHASE_BULLETS,
                Activity.RESULT_CANCELED, null);
        assertEquals("[cancel]", outcome.seen.toString());
    }
}
