/*
 * A dialog-style activity that sells the "backer" in-app product. onCreate injects dependencies,
 * binds views and shows the price cached in preferences, then starts billing setup if the helper
 * is not set up yet. A finished setup triggers an inventory query. The query result refreshes the
 * cached price and text and records whether the product is already owned. Purchase results come
 * back through onActivityResult, which must forward them to the helper. A successful purchase of
 * this product logs analytics, marks it as owned, reports the vote status to the backend and shows
 * a thanks dialog.
 */
package maple.ui.voteForFeatures;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danh32.fontify.Button;
import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.Preferences;
import maple.data.model.user.User;
import maple.ui.BaseActivity;
import maple.util.IabHelper;
import maple.util.IabResult;
import maple.util.Inventory;
import maple.util.Purchase;
import maple.util.SkuDetails;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BuyDialogActivity extends BaseActivity
    implements IabHelper.OnIabSetupFinishedListener, IabHelper.QueryInventoryFinishedListener, IabHelper.OnIabPurchaseFinishedListener
{
    /**
     * This request code is given to launchPurchaseFlow so the purchase result can come back
     * through onActivityResult.
     */
    public static final int REQUEST_CODE_START_PURCHASE_VOTEFORFEATURE = 1081;
    /**
     * The product id used for the inventory query and for matching purchase results.
     * onPriceButtonClicked passes the same literal.
     */
    public static final String SKU_PURCHASE_VOTEFORFEATURE = "backer";

    @Inject IabHelper mIabHelper;
    @Inject Preferences mPreferences;
    @BindView(R.id.vote_feature_dialog_buy_button) Button mBuyButton;
    @BindView(R.id.vote_feature_dialog_description) TextView mBodyText;
    SkuDetails mVoteForFeatureDetails;
    Purchase mPurchaseVoteForFeature;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.vote_buy_dialog);

        // Injection and binding must come before the two setText calls, which read mPreferences
        // and write to the bound views.
        MapleApplication.get(this).inject(this);
        ButterKnife.bind(this);

        mBuyButton.setText(getString(R.string.vote_buy_dialog_button, mPreferences.getVoteForFeaturePrice()));
        mBodyText.setText(getString(R.string.vote_dialog_buytext, mPreferences.getVoteForFeaturePrice()));

        // Only a fresh setup reaches onIabSetupFinished and the inventory query. If the helper is
        // already set up, the cached price stays on screen.
        if (!mIabHelper.isSetupDone()) {
            mIabHelper.startSetup(this);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the helper finish the flow started in onPriceButtonClicked and call
        // onIabPurchaseFinished.
        mIabHelper.handleActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info)
    {
        // Failed results and other products are ignored without any message.
        if (result.isSuccess()) {
            if (SKU_PURCHASE_VOTEFORFEATURE.equals(info.getSku())) {
                // mVoteForFeatureDetails is set only by a successful inventory query, so it is
                // still null here if that query has not succeeded.
                Analytics.logInAppPurchase(this, mVoteForFeatureDetails);
                configureVoteForFeaturePurchase(info);
                ThanksDialogFragment.newInstance().show(getFragmentManager(), "thanksDialog");
            }
        }
    }


    @Override
    public void onIabSetupFinished(IabResult result)
    {
        if (result.isSuccess())
        {
            List<String> skuList = new ArrayList<>();
            skuList.add(SKU_PURCHASE_VOTEFORFEATURE);

            // This activity is the listener, so the result arrives in onQueryInventoryFinished.
            mIabHelper.queryInventoryAsync(true, skuList, this);
        } else {
            Toast.makeText(this, "Unable to load prices from Google Play", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv)
    {
        if (result.isSuccess())
        {
            mVoteForFeatureDetails = inv.getSkuDetails(SKU_PURCHASE_VOTEFORFEATURE);
            // Caching the fetched price lets the next onCreate show it before any query returns.
            mPreferences.setVoteForFeaturePrice(mVoteForFeatureDetails.getPrice());
            mBuyButton.setText(getString(R.string.vote_buy_dialog_button, mPreferences.getVoteForFeaturePrice()));
            mBodyText.setText(getString(R.string.vote_dialog_buytext, mPreferences.getVoteForFeaturePrice()));
            mPurchaseVoteForFeature = inv.getPurchase(SKU_PURCHASE_VOTEFORFEATURE);
            // A null purchase clears the owned flag, so ownership follows what the inventory
            // currently reports.
            configureVoteForFeaturePurchase(mPurchaseVoteForFeature);

        } else {
            Toast.makeText(this, "Unable to load prices from Google Play", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs after every successful inventory query and every new purchase. An owned product sends
     * the votes-per-week value to the backend each time, and the empty callbacks ignore the
     * outcome.
     */
    private void configureVoteForFeaturePurchase(@Nullable Purchase purchase)
    {
        if (purchase != null) {
            mPreferences.setVoteForFeaturePurchase(true);
            mBackend.updateUserVoteStatus(mPreferences.getVotesPerWeek(), new retrofit.Callback<User>() {
                @Override
                public void success(User user, Response response) {
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });

        } else {
            mPreferences.setVoteForFeaturePurchase(false);
        }
    }


    @OnClick(R.id.vote_feature_dialog_cancel_button)
    void cancelButtonClicked()
    {
        this.finish();
    }

    @OnClick(R.id.vote_feature_dialog_buy_button)
    void onPriceButtonClicked()
    {
        // The literal equals SKU_PURCHASE_VOTEFORFEATURE, which onIabPurchaseFinished checks.
        mIabHelper.launchPurchaseFlow(this, "backer", REQUEST_CODE_START_PURCHASE_VOTEFORFEATURE, this);

    }

}
