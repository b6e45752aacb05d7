/*
 * A dialog-style activity that lets the user buy one of four in-app packages through IabHelper.
 * onCreate fills the header and starts billing setup. onIabSetupFinished then queries the four
 * skus, and onQueryInventoryFinished records their details, consumes and credits any purchase
 * still owned, and shows the prices. A click on an option launches the purchase flow with a
 * payload built from the user id and amount. The Play result returns through onActivityResult to
 * IabHelper and then to onIabPurchaseFinished. processPurchase consumes the purchase, checks its
 * payload, credits it, sets RESULT_OK or RESULT_CANCELED and finishes.
 */
package maple.ui.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danh32.fontify.TextView;
import com.google.gson.Gson;
import com.mapleapps.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import maple.MapleApplication;
import maple.data.Preferences;
import maple.data.model.bullets.CoinIapDeveloperPayload;
import maple.ui.BaseActivity;
import maple.ui.views.TextViewWithImages;
import maple.util.IabHelper;
import maple.util.IabResult;
import maple.util.Inventory;
import maple.util.Purchase;
import maple.util.SkuDetails;

public class BuyCoinsDialogActivity extends BaseActivity
            implements IabHelper.OnIabSetupFinishedListener,
        IabHelper.QueryInventoryFinishedListener,
        IabHelper.OnIabPurchaseFinishedListener {

    /**
     * When EXTRA_ITEM_TITLE is present, the header explains a shortfall, using
     * EXTRA_MISSING_BULLETS as the count (0 if absent).
     */
    public static final String EXTRA_ITEM_TITLE = "EXTRA_ITEM_TITLE";
    public static final String EXTRA_MISSING_BULLETS = "EXTRA_MISSING_BULLETS";


    /**
     * Request code passed to launchPurchaseFlow; the store's answer comes back with it through
     * onActivityResult.
     */
    public static final int REQUEST_CODE_START_PURCHASE_COINS = 1082;


    /**
     * The amount of each package is the part of the sku after the underscore.
     */
    private static final String[] PACKAGE_SKUS = new String[] {
            "coins_5",
            "bullets_25",
            "bullets_100",
            "coins_500",
    };

    @BindView(R.id.header_text)
    TextViewWithImages mHeaderText;

    @BindView(R.id.header_title)
    TextView mHeaderTitle;

    @BindView(R.id.option0_button)
    TextView mOption0Button;

    @Inject
    IabHelper mIabHelper;

    @Inject
    Preferences mPreferences;

    @BindView(R.id.option0_label)
    TextView mOption0Label;

    @BindView(R.id.option1_button)
    TextView mOption1Button;

    @BindView(R.id.option1_label)
    TextView mOption1Label;

    @BindView(R.id.option2_button)
    TextView mOption2Button;

    @BindView(R.id.option2_label)
    TextView mOption2Label;

    @BindView(R.id.option3_button)
    TextView mOption3Button;

    @BindView(R.id.option3_label)
    TextView mOption3Label;

    @BindView(R.id.vote_buy_content)
    View mContentContainer;

    @BindView(R.id.loading_indicator)
    View mLoadingIndicator;

    @Inject
    Gson mGson;

    /**
     * Set only once initBuyOptionsUI has shown prices; each option handler ignores clicks until
     * then.
     */
    boolean mPricesLoaded = false;

    /**
     * Appended in PACKAGE_SKUS order by onQueryInventoryFinished, so index i matches
     * PACKAGE_SKUS[i] and option i; entries are whatever getSkuDetails returned.
     */
    List<SkuDetails> mPackageDetails = new ArrayList<>();

    private int mMissingBullets;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.global_buy_coins_dialog);
        // Views are bound before the header text is set below, and injection has to precede the
        // mIabHelper use at the end of this method.
        ButterKnife.bind(this);
        MapleApplication.get(this).inject(this);

        if (getIntent().hasExtra(EXTRA_ITEM_TITLE)) {
            String itemTitle = getIntent().getStringExtra(EXTRA_ITEM_TITLE);
            mMissingBullets = getIntent().getIntExtra(EXTRA_MISSING_BULLETS, 0);
            mHeaderText.setText(getString(R.string.purchase_insufficient_dialog_text1,
                    mMissingBullets, itemTitle));
            mHeaderTitle.setText(R.string.purchase_insufficient_dialog_title);
        } else {
            mHeaderText.setVisibility(View.GONE);
            mHeaderTitle.setText(R.string.purchase_dialog_title);
        }

        // Prices are requested only from onIabSetupFinished, so loading moves on through that
        // callback.
        if (!mIabHelper.isSetupDone()) mIabHelper.startSetup(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // this is needed for interacting with the Google Play store UI.
        mIabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    // callback for when a purchase is finished
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        // A failed or cancelled purchase leaves the dialog open with no result set.
        if (result.isSuccess() && info != null) {
            processPurchase(info);
        }
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        // if the setup is successful
        if (result.isSuccess()) {
            List<String> skuList = Arrays.asList(PACKAGE_SKUS);
            // The true flag asks for sku details as well as owned purchases; the answer arrives in
            // onQueryInventoryFinished.
            mIabHelper.queryInventoryAsync(true, skuList, this);
        } else {
            Toast.makeText(this, getString(R.string.play_error, result.getMessage()),
                    Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        if (result.isSuccess()) {
            for (String sku : PACKAGE_SKUS) {
                mPackageDetails.add(inv.getSkuDetails(sku));
                // Built per sku, so each list holds at most one owned purchase; any such purchase
                // is consumed so it can be bought again, and it is credited once consumption
                // finishes.
                List<Purchase> unconsumed = new ArrayList<>();
                if (inv.hasPurchase(sku)) {
                    unconsumed.add(inv.getPurchase(sku));
                }

                if (unconsumed.size() > 0) {
                    mIabHelper.consumeAsync(unconsumed, new IabHelper.OnConsumeMultiFinishedListener() {
                        @Override
                        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
                            for (Purchase p : purchases) {
                                // Each purchase in the consumed list is credited through
                                // addToWallet, which matches it against mPackageDetails.
                                addToWallet(p);
                            }
                        }
                    });
                }
            }
            initBuyOptionsUI();
        } else {
            Toast.makeText(this, getString(R.string.play_error, result.getMessage()),
                    Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void initBuyOptionsUI(){
        // Only the first package is checked for null; if it is null, the dialog shows a generic
        // error and closes.
        if (mPackageDetails.get(0) !=null) {
            mPricesLoaded = true;
            mContentContainer.setVisibility(View.VISIBLE);
            mLoadingIndicator.setVisibility(View.GONE);

            // The label count is the sku suffix: "coins_5" split on "_" gives "5". The button
            // shows the store's formatted price.
            mOption0Label.setText(getString(R.string.purchase_option_label, mPackageDetails.get(0).getSku().split("_")[1]));
            mOption0Button.setText(mPackageDetails.get(0).getPrice());

            mOption1Label.setText(getString(R.string.purchase_option_label, mPackageDetails.get(1).getSku().split("_")[1]));
            mOption1Button.setText(mPackageDetails.get(1).getPrice());

            mOption2Label.setText(getString(R.string.purchase_option_label, mPackageDetails.get(2).getSku().split("_")[1]));
            mOption2Button.setText(mPackageDetails.get(2).getPrice());

            mOption3Label.setText(getString(R.string.purchase_option_label, mPackageDetails.get(3).getSku().split("_")[1]));
            mOption3Button.setText(mPackageDetails.get(3).getPrice());
        } else {
            Toast.makeText(this, R.string.play_error_default, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Consumes the purchase first, then credits it only when its developer payload equals one
     * rebuilt from the current user id and the amount in its sku.
     */
    private void processPurchase(final Purchase purchase) {
        // clear transaction - once the user has purchased an item, we have
        // to consume the purchase, for the user to be able to purchase it again.
        mIabHelper.consumeAsync(purchase,
                new IabHelper.OnConsumeFinishedListener() {
                    @Override
                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                        // Find details for this sku
                        SkuDetails details = null;
                        for (SkuDetails skuDetails : mPackageDetails) {
                            if (skuDetails.getSku().equals(purchase.getSku())) {
                                details = skuDetails;
                                break;
                            }
                        }
                        // A sku that is absent from mPackageDetails is rejected, and the dialog
                        // closes as cancelled.
                        if (details == null) {
                            Toast.makeText(BuyCoinsDialogActivity.this, "invalid Purchase", Toast.LENGTH_SHORT).show();

                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        } else {
                            // the amount is encoded in the sku
                            int amount = Integer.parseInt(details.getSku().split("_")[1]);

                            // For "bullets_25" the amount is 25, the same value onOption1Clicked
                            // put in the payload. toString(mGson) must produce identical JSON both
                            // times for the string comparison to pass.
                            CoinIapDeveloperPayload payload = new CoinIapDeveloperPayload(mPreferences.getUserId(), amount);
                            String payloadJson = payload.toString(mGson);

                            if (purchase.getDeveloperPayload().equals(payloadJson)) {
                                addToWallet(purchase);
                                setResult(Activity.RESULT_OK);
                            } else {
                                setResult(Activity.RESULT_CANCELED);
                                Toast.makeText(BuyCoinsDialogActivity.this, "invalid Purchase", Toast.LENGTH_SHORT).show();
                            }

                            // The dialog closes after either outcome, with the result set just
                            // above.
                            finish();
                        }
                    }
                }
        );
    }

    /**
     * Looks up the sku's details and, when they are found, sends the purchase's original JSON and
     * signature together with those details to mBackend.addIapBullets; unknown skus are ignored.
     */
    private void addToWallet(Purchase purchase) {
        // Find details for this sku
        SkuDetails details = null;
        for (SkuDetails skuDetails : mPackageDetails) {
            if (skuDetails.getSku().equals(purchase.getSku())) {
                details = skuDetails;
                break;
            }
        }
        if (details != null) {
            mBackend.addIapBullets(purchase.getOriginalJson(), purchase.getSignature(), details);
        }
    }

    @OnClick(R.id.cancel_button)
    void cancelButtonClicked() {
        // Closes without setting a result.
        finish();
    }

    @OnClick(R.id.option0_button)
    void onOption0Clicked() {
        // The literal 5 must equal the suffix of PACKAGE_SKUS[0], because processPurchase derives
        // the amount from the sku when it checks the payload.
        if (mPricesLoaded) {
            mIabHelper.launchPurchaseFlow(this, PACKAGE_SKUS[0], REQUEST_CODE_START_PURCHASE_COINS, this,
                    new CoinIapDeveloperPayload(mPreferences.getUserId(), 5).toString(mGson));
        }
    }

    @OnClick(R.id.option1_button)
    void onOption1Clicked() {
        if (mPricesLoaded) {
            // 25 matches "bullets_25"; the same pairing rule as option 0 applies.
            mIabHelper.launchPurchaseFlow(this, PACKAGE_SKUS[1], REQUEST_CODE_START_PURCHASE_COINS, this,
                    new CoinIapDeveloperPayload(mPreferences.getUserId(), 25).toString(mGson));
        }
    }

    @OnClick(R.id.option2_button)
    void onOption2Clicked() {
        if (mPricesLoaded) {
            // 100 matches "bullets_100".
            mIabHelper.launchPurchaseFlow(this, PACKAGE_SKUS[2], REQUEST_CODE_START_PURCHASE_COINS, this,
                    new CoinIapDeveloperPayload(mPreferences.getUserId(), 100).toString(mGson));
        }
    }

    @OnClick(R.id.option3_button)
    void onOption3Clicked() {
        if (mPricesLoaded) {
            // 500 matches "coins_500".
            mIabHelper.launchPurchaseFlow(this, PACKAGE_SKUS[3], REQUEST_CODE_START_PURCHASE_COINS, this,
                    new CoinIapDeveloperPayload(mPreferences.getUserId(), 500).toString(mGson));
        }
    }
}
