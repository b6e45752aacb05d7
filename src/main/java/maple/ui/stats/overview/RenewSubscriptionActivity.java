/*
 * Screen for buying a subscription extension with in-app coins. onCreate reads the current end
 * date and subscription type from the intent, then fills a list whose first row is a header
 * followed by three fixed products. A tapped product goes through BulletPurchaseHelper; on success
 * the new end date is saved on the Parse user and then reported to the backend, and the saved date
 * is restored if either step fails. Subscription and wallet changes arrive as EventBus events that
 * refresh the action bar colors and the wallet box.
 */
package maple.ui.stats.overview;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.model.PlanSubscriptionHelper;
import maple.data.model.user.Product;
import maple.event.SubscriptionChangedEvent;
import maple.event.WalletChangedEvent;
import maple.ui.BaseActivity;
import maple.ui.plan.BuyCoinsDialogActivity;
import maple.ui.plan.RenewSubscriptionAdapter;
import maple.ui.user.BulletPurchaseHelper;
import maple.util.DividerItemDecoration;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RenewSubscriptionActivity extends BaseActivity implements RenewSubscriptionAdapter.OnItemClickListener {

    View mActionBarWallet;
    MenuItem mWalletMenuItem = null;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    RenewSubscriptionAdapter mAdapter;
    private int mSubscriptionType;

    /**
     * Intent extras: the current end date as epoch milliseconds, and the subscription type
     * compared against event.type in onEventMainThread.
     */
    public static final String EXTRA_SUB_END = "RenewSubscriptionAdapter.EXTRA_SUB_END";
    public static final String EXTRA_SUB_TYPE = "RenewSubscriptionAdapter.EXTRA_SUB_TYPE";
    /**
     * Created anew on each item click and kept so onActivityResult can forward results to it;
     * stays null until the first click.
     */
    BulletPurchaseHelper purchaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_renew_subscription);
        ButterKnife.bind(this);
        // Injection must come before initViews, which reads the wallet balance from mBackend.
        MapleApplication.get(this).inject(this);


        { /* setupRecyclerView */
            mRecyclerView.setAdapter(getAdapter());
            mRecyclerView.setHasFixedSize(true);
            final RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            mRecyclerView.addItemDecoration(itemDecoration);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        Date subscriptionEnd = null;
        // Without this check, getLongExtra's default of 0 would produce an epoch date instead of
        // "no subscription"; when the extra is absent, null is passed on.
        if (getIntent().hasExtra(EXTRA_SUB_END)) {
            subscriptionEnd = new Date(getIntent().getLongExtra(EXTRA_SUB_END, 0));
        }
        mSubscriptionType = getIntent().getIntExtra(EXTRA_SUB_TYPE, SubscriptionChangedEvent.TYPE_PLAN);
        initViews(subscriptionEnd);
    }

    private void initViews(Date subscriptionEnd) {
        setActionBarWallet(mBackend.getWallet());
        setSubscriptionViews(subscriptionEnd);
        getAdapter().setCurrentSubscription(subscriptionEnd);

        List<Product> products = new ArrayList<>();
        products.add(new Product(34, 30, "1 Week", 7));
        products.add(new Product(35, 110, "4 Weeks", 28));
        products.add(new Product(36, 350, "3 Months", 90));

        getAdapter().addAll(products);
    }

    /**
     * Creates the adapter lazily so onCreate and initViews share one instance. An empty Product is
     * inserted at index 0 as the header row, before initViews appends the real products after it.
     */
    private RenewSubscriptionAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new RenewSubscriptionAdapter(new ArrayList<Product>(), this,
                                                    this);
            {/* add header */
                mAdapter.add(new Product(), 0);
            }

        }

        return mAdapter;
    }

    /**
     * The title follows the subscription type, and the subtitle is set only when an end date is
     * known. PlanSubscriptionHelper.shouldWarn decides between red and green for the action bar,
     * with the darker shade used for the status bar. setStatusBarColor exists only from Lollipop
     * on, so the status bar is left unchanged on older versions.
     */
    private void setSubscriptionViews(Date date) {
        ActionBar ab = getSupportActionBar();
        DateFormat df = DateFormat.getDateInstance();
        ab.setTitle(mSubscriptionType == SubscriptionChangedEvent.TYPE_PLAN
                    ? R.string.title_activity_plan
                    : R.string.title_activity_stats);

        if (date != null) {
            ab.setSubtitle(getString(R.string.plan_sub_unlocked_until, df.format(date)));
        }
        boolean warn = PlanSubscriptionHelper.shouldWarn(date);
        int color;
        if (warn) {
            color = getResources().getColor(R.color.red);
        } else {

            color = getResources().getColor(R.color.green);
        }
        int statusBarColor = warn
                             ? getResources().getColor(R.color.redDark)
                             : getResources().getColor(R.color.greenDark);
        ab.setBackgroundDrawable(new ColorDrawable(color));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();

            window.setStatusBarColor(statusBarColor);
        }
    }

    @Override
    public void onItemClick(final Product item) {
        purchaseHelper = new BulletPurchaseHelper(this, item);
        purchaseHelper.commitPurchase(R.string.plan_renew_confirm,
                                     new BulletPurchaseHelper.PurchaseCallback() {
                                         @Override
                                         public void onPurchaseSuccess(final Product product) {
                                             extendSubscription(product);
                                             maple.Analytics
                                                     .logRevenueEvent(
                                                             RenewSubscriptionActivity.this,
                                                             R.string.event_action_renew_subscription,
                                                             R.string.event_label_subscription_renew,
                                                             1);
                                         }

                                         @Override
                                         public void onPurchaseCancel(final Product product) {
                                             maple.Analytics
                                                     .logRevenueEvent(
                                                             RenewSubscriptionActivity.this,
                                                             R.string.event_action_renew_subscription,
                                                             R.string.event_label_subscription_renew,
                                                             0);
                                         }
                                     });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Purchase results come back through this activity, so they are handed to the helper from
        // the latest click, if one exists.
        if (purchaseHelper != null) {
            purchaseHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Computes the new end date, saves it on the Parse user, and only after that save succeeds
     * reports the purchase to the backend. oldSub keeps the prior value so a failed step can put
     * it back, or remove the key if there was none.
     */
    private void extendSubscription(final Product item) {
        maple.Analytics.logExtendSubscriptionEvent(this,
                                                   item.getData(),
                                                   item.getPrice());

        final ParseUser user = ParseUser.getCurrentUser();
        final Date currentSub = user.getDate("statsSubscription");
        final Date oldSub = user.getDate("statsSubscription");
        Calendar c = Calendar.getInstance();
        // extend from the current end only while the subscription is still running
        if (currentSub != null && currentSub.after(c.getTime())) {
            c.setTime(currentSub);
        }
        // getData() counts days, added as hours; 7 gives 168 hours.
        c.add(Calendar.HOUR_OF_DAY, item.getData() * 24);
        final Date newSub = c.getTime();
        user.put("statsSubscription", newSub);
        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    mBackend.buyProduct(item.getId(), new Callback<Product>() {
                        @Override
                        public void success(Product product, Response response) {
                            // The event is posted as TYPE_STATS with the new date. Listeners, this
                            // activity included, compare the type before updating, and the screen
                            // then closes.
                            EventBus bus = EventBus.getDefault();
                            bus.post(new SubscriptionChangedEvent(newSub,
                                                                  SubscriptionChangedEvent.TYPE_STATS));
                            finish();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Toast
                                    .makeText(RenewSubscriptionActivity.this,
                                              R.string.network_error_purchase,
                                              Toast.LENGTH_SHORT)
                                    .show();
                            // Backend rejection: the local value is reverted and saveEventually
                            // queues the reverted user for saving.
                            if (oldSub != null) {
                                ParseUser.getCurrentUser().put("statsSubscription", oldSub);
                            } else {
                                ParseUser.getCurrentUser().remove("statsSubscription");
                            }
                            ParseUser.getCurrentUser().saveEventually();
                        }
                    });

                } else {
                    Toast.makeText(RenewSubscriptionActivity.this,
                                   R.string.network_error_purchase,
                                   Toast.LENGTH_SHORT).show();
                    // The Parse save itself failed, so only the in-memory user field is restored
                    // here.
                    if (oldSub != null) {
                        ParseUser.getCurrentUser().put("statsSubscription", oldSub);
                    } else {
                        ParseUser.getCurrentUser().remove("statsSubscription");
                    }
                }
            }
        });

    }

    /**
     * Inflates the wallet box once and reuses it; tapping it opens the coin shop. Each call only
     * refreshes the balance text. The view is attached to the menu item only if the menu already
     * exists.
     */
    private void setActionBarWallet(int balance) {
        if (mActionBarWallet == null) {
            mActionBarWallet = getLayoutInflater().inflate(R.layout.global_walletbox, null, false);
            mActionBarWallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    maple.Analytics
                            .logRevenueEvent(RenewSubscriptionActivity.this,
                                             R.string.event_action_tap_on_wallet,
                                             R.string.event_screen_renew_subscription,
                                             true);
                    startActivity(new Intent(RenewSubscriptionActivity.this, BuyCoinsDialogActivity.class));
                }
            });
        }

        TextView text = (TextView) mActionBarWallet.findViewById(R.id.text);
        text.setText("" + balance);

        setOptionsItemView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wallet, menu);
        // The wallet view and the menu can become ready in either order, so both paths call
        // setOptionsItemView; whichever runs second attaches the view.
        mWalletMenuItem = menu.getItem(0);
        setOptionsItemView();
        return true;
    }

    private void setOptionsItemView() {
        if (mWalletMenuItem != null && mActionBarWallet != null) {
            mWalletMenuItem.setActionView(mActionBarWallet);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    /**
     * Only events for the subscription type this screen shows refresh the action bar.
     */
    public void onEventMainThread(SubscriptionChangedEvent event) {
        if (mSubscriptionType == event.type) {
            setSubscriptionViews(event.date);
        }
    }

    /**
     * A balance increase shows a thank-you toast. The event is removed from EventBus's sticky
     * store so it is not delivered again on a later registration.
     */
    public void onEventMainThread(WalletChangedEvent event) {
        setActionBarWallet(event.newBalance);
        if (event.newBalance > event.oldBalance) {
            Toast.makeText(this, R.string.plan_renew_thank_you, Toast.LENGTH_LONG).show();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
