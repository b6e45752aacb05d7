/*
 * Runs the purchase of one Product paid from the backend wallet. commitPurchase stores the
 * confirmation text and the callback. If the wallet covers the price, it opens a yes/no dialog;
 * otherwise it starts BuyCoinsDialogActivity with the shortfall. The host activity has to forward
 * its onActivityResult here, so that after a top-up the same dialog can open. The helper only
 * reports the user's answer through PurchaseCallback and charges nothing itself.
 */
package maple.ui.user;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.mapleapps.android.R;

import javax.inject.Inject;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.Backend;
import maple.data.model.user.Product;
import maple.ui.plan.BuyCoinsDialogActivity;

public class BulletPurchaseHelper {

    /**
     * Marks the top-up result in onActivityResult, so the host's other request codes need to
     * differ from it.
     */
    public static final int REQUEST_PURCHASE_BULLETS = 112;

    private final Product product;
    private final Activity activity;

    /**
     * Filled by the inject call in the constructor, so commitPurchase works only after
     * construction has finished.
     */
    @Inject Backend mBackend;
    private String confirmString;

    private PurchaseCallback callback;

    public BulletPurchaseHelper(Activity activity, Product product) {
        this.product = product;
        this.activity = activity;

        MapleApplication.get(activity).inject(this);
    }

    /**
     * The text and the callback are kept in fields because the dialog may open later, from
     * onActivityResult, rather than in this call.
     */
    public void commitPurchase(int confirmStringRes, PurchaseCallback callback) {

        this.confirmString = activity.getResources().getString(confirmStringRes);
        this.callback = callback;

        // Example: price 100 and wallet 30 start the top-up screen with 70 missing bullets; a
        // wallet of 100 or more goes straight to confirmation.
        if (mBackend.getWallet() < product.getPrice()) {
            Analytics.logRevenueEvent(activity, R.string.event_action_tap_on_buy_bullets, R.string.event_screen_renew_subscription, true);
            Intent i = new Intent(activity, BuyCoinsDialogActivity.class);
            i.putExtra("EXTRA_MISSING_BULLETS", product.getPrice() - mBackend.getWallet());
            i.putExtra("EXTRA_ITEM_TITLE", product.getTitle());
            activity.startActivityForResult(i, REQUEST_PURCHASE_BULLETS);
        } else {
            openPurchaseDialog();
        }
    }

    /**
     * Only the two buttons report to the callback: yes gives onPurchaseSuccess and no gives
     * onPurchaseCancel.
     */
    private void openPurchaseDialog() {
        new MaterialDialog.Builder(activity)
                .content(confirmString)
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.no)
                .positiveColorRes(R.color.orange)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        callback.onPurchaseSuccess(product);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        callback.onPurchaseCancel(product);
                    }
                })
                .theme(Theme.DARK)
                .build().show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_PURCHASE_BULLETS) {
            if(resultCode == Activity.RESULT_OK) {
                // The wallet is read again because the top-up happened in the other activity.
                if (mBackend.getWallet() >= product.getPrice()) {
                    openPurchaseDialog();
                }
            } else {
                // Any non-OK result from the top-up screen counts as a cancelled purchase.
                callback.onPurchaseCancel(product);
            }
        }
    }


    public interface PurchaseCallback {
        void onPurchaseSuccess(Product product);
        void onPurchaseCancel(Product product);
    }
}
