/*
 * Shows the guides of the category passed in the intent and reacts to clicks on them. onCreate
 * sets up a RecyclerView whose adapter shares the mItems list, then starts a guide request through
 * SkillsApi and an ad request through AdManager in parallel; whichever finishes second lets
 * addAdItem place the ad row. A failed guide request offers a retry of getItems or closes the
 * screen. Clicking a guide either opens its chapter list or, if it is neither purchased nor free,
 * asks for a purchase through BulletPurchaseHelper and then records it with the backend. Clicking
 * the ad row reports the click and opens its landing URL.
 */
package maple.ui.guides;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMNative;
import com.mapleapps.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.api.SkillsApi;
import maple.data.model.ads.AdObject;
import maple.data.model.guides.Guide;
import maple.data.model.guides.GuideListItem;
import maple.data.model.user.Product;
import maple.ui.BaseActivity;
import maple.ui.ads.AdManager;
import maple.ui.user.BulletPurchaseHelper;
import maple.util.AsyncUiHelper;
import maple.util.ImageLoader;
import maple.util.SpacingItemDecoration;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the guides of one category and mixes a native ad into the list.
 */
public class GuideListActivity extends BaseActivity implements GuideAdapter.ItemClickListener {
    
    @Inject ImageLoader mImageLoader;
    @Inject Gson mGson;
    @Inject SkillsApi mApi;
    
    /**
     * EXTRA_CATEGORY holds the category string sent to the API and used for the title and the
     * analytics labels; EXTRA_FREE, when true, skips the purchase step for every guide.
     */
    public static final String EXTRA_CATEGORY = "GuideListActivity.EXTRA_CATEGORY";
    public static final String EXTRA_FREE = "GuideListActivity.EXTRA_FREE";

    GuideAdapter mAdapter;
    List<GuideListItem> mItems;
    
    boolean allFree;
    
    @BindView(R.id.loading_indicator) View mLoadingIndicator;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    
    /**
     * Set on each purchase attempt and replaced on the next one; onActivityResult forwards results
     * to it.
     */
    BulletPurchaseHelper purchaseHelper;
    
    AdManager mAdManager;
    /**
     * Stays null until AdManager delivers an ad, and addAdItem does nothing while it is null.
     */
    GuideListItem adListItem = null;
    
    /**
     * Inserts the ad only when both the ad and at least one guide are present. nextInt(size + 1)
     * allows every slot, including the one after the last row: with 3 guides the ad lands at index
     * 0, 1, 2 or 3.
     */
    private void addAdItem() {
        if (adListItem != null && mItems.size() > 0) {
            Random rand = new Random();
            int pos = rand.nextInt(mItems.size() + 1);
            mAdapter.addItem(pos, adListItem);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // inject the app's components
        MapleApplication.get(this).inject(this);
        
        // set the content view
        setContentView(R.layout.activity_recyclerview);
        // get the allFree value passed
        allFree = getIntent().getBooleanExtra(EXTRA_FREE, false);
        
        // Bind the views
        ButterKnife.bind(this);

        // The adapter is built on this same list, and onItemClicked indexes it by clicked
        // position, so the adapter's rows and mItems must stay in step.
        mItems = new ArrayList<GuideListItem>();
        mAdapter = new GuideAdapter(this, mItems, this, mImageLoader, allFree);
        mRecyclerView.setAdapter(mAdapter);
        SpacingItemDecoration decorator = new SpacingItemDecoration(this, R.dimen.list_spacing);
        mRecyclerView.addItemDecoration(decorator);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        mRecyclerView.setHasFixedSize(true);
        
        // The guide request and the ad request run side by side; the order they finish in does not
        // matter because addAdItem checks for both.
        getItems();
        
        // initializing InMobi
        InMobi.initialize(this, "YOUR_INMOBI_APP_ID");
        
        // The listener runs once AdManager has an ad. It wraps both the parsed AdObject and the
        // IMNative, so a later click can use each of them.
        mAdManager = new AdManager(mGson, new AdManager.AdListener() {
            @Override
            public void onAdRetrieved(IMNative ad, AdObject ado) {
                adListItem = new GuideListItem(ado, ad);
                addAdItem();
            }
        });
        mAdManager.getAd();
    }

    private void getItems() {
        String category = getIntent().getStringExtra(EXTRA_CATEGORY);
        // A category other than these three leaves the title unchanged.
        if (category.equals("map")) {
            setTitle(R.string.title_activity_mapguides);
        } else if (category.equals("weapon")) {
            setTitle(R.string.title_activity_weaponguides);
        } else if (category.equals("practice")) {
            setTitle(R.string.title_activity_training);
        }
        mLoadingIndicator.setVisibility(View.VISIBLE);
        // The loading indicator is hidden on both success and failure.
        mApi.getGuides(category, new retrofit.Callback<List<Guide>>() {
            @Override
            public void success(List<Guide> guides, Response response) {
                // Clearing first means a retry does not duplicate rows. The old ad row goes too,
                // and addAdItem below puts it back at a new random position if the ad has already
                // arrived.
                mItems.clear();
                for (Guide g : guides) {
                    mAdapter.addItem(new GuideListItem(g));
                }
                mAdapter.notifyDataSetChanged();
                mLoadingIndicator.setVisibility(View.GONE);
                addAdItem();
            }

            @Override
            public void failure(RetrofitError error) {
                mLoadingIndicator.setVisibility(View.GONE);
                // The dialog lets the user run getItems again or close the activity.
                showConnectionErrorDialog();
            }
        });
    }
    
    private void showConnectionErrorDialog() {
        AsyncUiHelper.showRetryDialog(this, new AsyncUiHelper.RetryDialogListener() {
            @Override
            public void onRetryClicked() {
                getItems();
            }

            @Override
            public void onCancelClicked() {
                finish();
            }
        });
    }
    
    @Override
    public void onItemClicked(final int pos, View v) {
        // Any row that is not a guide is treated as the ad row.
        if (mItems.get(pos).getType() == GuideListItem.TYPE_GUIDE) {
            final Guide item = mItems.get(pos).getGuide();
            // only guides with chapters react to a click; they lead to the
            // GuideChapterListActivity
            if (item.getChapters().size() != 0) {
                // unless the guide is free or is already purchased by this user
                // display a confirmation dialog that toggles the product's purchase
                // with the API
                if ((!item.isPurchased()) && (!allFree)) {
                    
                    int message  = R.string.guide_buy_confirm;
                    // A zero price switches to the confirmation text for free guides, but the
                    // purchase flow still runs.
                    if (item.getPrice() == 0) {
                        message = R.string.guide_buy_confirm_free;
                    }
                    
                    // A new helper is made for each click, so an older helper no longer receives
                    // activity results.
                    purchaseHelper = new BulletPurchaseHelper(this, item.getProduct());
                    purchaseHelper.commitPurchase(message, new BulletPurchaseHelper.PurchaseCallback() {
                        @Override
                        public void onPurchaseSuccess(Product product) {
                            buyGuide(item);

                            // Weapon, practice and map categories get their own labels, and
                            // anything else falls back to the "other" label. The label is
                            // formatted with the product title.
                            int logLabelId = R.string.event_label_guide_other;
                            if (getIntent().getStringExtra(EXTRA_CATEGORY).equals("weapon")) {
                                logLabelId = R.string.event_label_guide_weapon;
                            } else if (getIntent().getStringExtra(EXTRA_CATEGORY).equals("practice")) {
                                logLabelId = R.string.event_label_guide_practice;
                            } else if (getIntent().getStringExtra(EXTRA_CATEGORY).equals("map")) {
                                logLabelId = R.string.event_label_guide_map;
                            }
                            Analytics.logRevenueEvent(GuideListActivity.this,
                                    R.string.event_action_buy_guide, 
                                    getString(logLabelId, product.getTitle()),
                                    product.getPrice());
                        }
                        
                        @Override
                        public void onPurchaseCancel(Product product) {
                        }
                    });
                    
                // if the guide is purchased or all guides are free, then start the chapter listing activity
                } else {
                    
                    // This uses the same category-to-label mapping as the purchase callback, here
                    // formatted with the guide title.
                    int logLabelId = R.string.event_label_guide_other;
                    if (getIntent().getStringExtra(EXTRA_CATEGORY).equals("weapon")) {
                        logLabelId = R.string.event_label_guide_weapon;
                    } else if (getIntent().getStringExtra(EXTRA_CATEGORY).equals("practice")) {
                        logLabelId = R.string.event_label_guide_practice;
                    } else if (getIntent().getStringExtra(EXTRA_CATEGORY).equals("map")) {
                        logLabelId = R.string.event_label_guide_map;
                    }
                    Analytics.logActivationEvent(this,
                            R.string.event_action_click_guide, 
                            getString(logLabelId, item.getTitle()));
                    
                    Intent intent = new Intent(this, GuideChapterListActivity.class);
                    // The guide is passed as its Gson JSON text, together with this screen's
                    // category.
                    intent.putExtra("GuideChapterListActivity.EXTRA_GUIDE_JSON", mGson.toJson(item));
                    intent.putExtra("GuideChapterListActivity.EXTRA_CATEGORY", getIntent()
                            .getStringExtra(GuideListActivity.EXTRA_CATEGORY));
                    startActivity(intent);
                }
            }
        } else {
            final AdObject clicked = mItems.get(pos).getNativeAd();
            
            HashMap<String, String> attrs = new HashMap<String, String>();
            String screen = "guideList";
            attrs.put("screen", screen);
            // The ad SDK is told of the click, along with the screen name, before the browser is
            // opened.
            mItems.get(pos).getImNative().handleClick(attrs);
            
            // Without a landing URL no page opens, but the click is still logged below.
            if (clicked.getLandingURL() != null) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(clicked
                        .getLandingURL()));
                startActivity(browserIntent);
            }
            
            Analytics.logRevenueEvent(this, R.string.event_action_ad_clicked, getString(R.string.event_label_ad_clicked, screen), true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // purchaseHelper is set only once a purchase has started, so results that arrive before
        // that are ignored here.
        if (purchaseHelper != null)
            purchaseHelper.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * On success the guide's product is replaced with the one the server returns, and the list is
     * redrawn. On failure only a toast is shown and the product stays unchanged. The guide itself
     * is passed, as an ad row inserted meanwhile moves the clicked position.
     */
    private void buyGuide(final Guide guide) {
        mBackend.buyProduct(guide.getProduct().getId(), new retrofit.Callback<Product>() {

                    @Override
                    public void success(Product product, Response response) {
                        // The returned product replaces the old one on the same Guide object that
                        // the list holds, so notifyDataSetChanged redraws that row with the new
                        // state.
                        guide.setProduct(product);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // No retry is offered here; clicking the guide again starts another
                        // purchase.
                        Toast.makeText(GuideListActivity.this, R.string.network_error_purchase,
                                Toast.LENGTH_SHORT).show();

                    }
                });
    }
}
