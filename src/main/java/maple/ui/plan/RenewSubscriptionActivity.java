/*
 * Lets the user renew a plan or stats subscription with in-app coins. The action bar shows the end
 * date of the subscription, coloured red or green depending on PlanSubscriptionHelper.shouldWarn,
 * next to the wallet balance. The list starts with a placeholder row and then adds products
 * fetched from Backend. Tapping a product goes through a BulletPurchaseHelper confirmation; on
 * success the product is bought through Backend and the screen closes. EventBus handlers refresh
 * the header and wallet when a subscription or the balance changes.
 */
package maple.ui.plan;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.model.PlanSubscriptionHelper;
import maple.data.model.user.Product;
import maple.event.SubscriptionChangedEvent;
import maple.event.WalletChangedEvent;
import maple.ui.BaseActivity;
import maple.ui.user.BulletPurchaseHelper;
import maple.util.DividerItemDecoration;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity to renew a subscription
 *
 */
public class RenewSubscriptionActivity extends BaseActivity implements RenewSubscriptionAdapter.OnItemClickListener {

  /**
   * EXTRA_SUB_END carries the end date in epoch milliseconds, and EXTRA_SUB_TYPE carries a
   * SubscriptionChangedEvent type.
   */
  public static final String EXTRA_SUB_END = "RenewSubscriptionAdapter.EXTRA_SUB_END";
  public static final String EXTRA_SUB_TYPE = "RenewSubscriptionAdapter.EXTRA_SUB_TYPE";

  @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

  /**
   * Kept so that onActivityResult can forward results to the purchase in progress.
   */
  BulletPurchaseHelper purchaseHelper;

  /**
   * The menu item and the wallet view can be ready in either order; setOptionsItemView links them
   * only once both exist.
   */
  MenuItem mWalletMenuItem = null;
  View mActionBarWallet;
  RenewSubscriptionAdapter mAdapter;
  private int mSubscriptionType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.plan_renew_subscription);
    ButterKnife.bind(this);
    MapleApplication.get(this).inject(this);

    mRecyclerView.setAdapter(getAdapter());
    mRecyclerView.setHasFixedSize(true);

    RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    mRecyclerView.addItemDecoration(itemDecoration);

    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());

    // A missing extra gives 0, which is the epoch date.
    Date subscriptionEnd = new Date(getIntent().getLongExtra(EXTRA_SUB_END, 0));
    // Defaults to the plan type, which decides both the title and which SubscriptionChangedEvents
    // are applied.
    mSubscriptionType = getIntent().getIntExtra(EXTRA_SUB_TYPE, SubscriptionChangedEvent.TYPE_PLAN);
    initViews(subscriptionEnd);
  }

  private void initViews(Date subscriptionEnd) {
    int wallet = mBackend.getWallet();
    setActionBarWallet(wallet);
    setSubscriptionViews(subscriptionEnd);
    getAdapter().setCurrentSubscription(subscriptionEnd);
    // Fetched products are appended after the placeholder row that getAdapter inserts.
    mBackend.getSubscriptionProducts(new retrofit.Callback<List<Product>>() {
      @Override
      public void success(List<Product> products, Response response) {
        getAdapter().addAll(products);
      }

      // On failure the list keeps only the placeholder row, and the user is told why.
      @Override
      public void failure(RetrofitError error) {
        Toast.makeText(RenewSubscriptionActivity.this, R.string.network_error,
            Toast.LENGTH_SHORT).show();
      }
    });

  }

  /**
   * Creates the adapter lazily, so onCreate and the fetch callback share one instance; an empty
   * Product is placed at position 0 before any real products.
   */
  private RenewSubscriptionAdapter getAdapter() {
    if (mAdapter == null) {
      mAdapter = new RenewSubscriptionAdapter(new ArrayList<Product>(), this, this);
      mAdapter.add(new Product(), 0);
    }
    return mAdapter;
  }

  private void setSubscriptionViews(Date date) {
    ActionBar ab = getSupportActionBar();
    DateFormat df = DateFormat.getDateInstance();

    ab.setTitle(mSubscriptionType == SubscriptionChangedEvent.TYPE_PLAN ? R.string.title_activity_plan : R.string.title_activity_stats);
    ab.setSubtitle(getString(R.string.plan_sub_unlocked_until, df.format(date)));

    // A warning turns the action bar red and the status bar dark red; otherwise both are green.
    boolean warn = PlanSubscriptionHelper.shouldWarn(date);

    int color;
    if (warn) {
      color = getResources().getColor(R.color.red);
    }
    else {
      color = getResources().getColor(R.color.green);
    }

    int statusBarColor = warn ? getResources().getColor(R.color.redDark)
        : getResources().getColor(R.color.greenDark);

    ab.setBackgroundDrawable(new ColorDrawable(color));
    // Setting the status bar colour requires API 21 (Lollipop) or later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(statusBarColor);
    }
  }

  @Override
  public void onItemClick(Product item) {
    // A new helper is created for each tap and replaces any earlier one as the target of forwarded
    // activity results.
    purchaseHelper = new BulletPurchaseHelper(this, item);
    purchaseHelper.commitPurchase(R.string.plan_renew_confirm, new BulletPurchaseHelper.PurchaseCallback() {
      @Override
      public void onPurchaseSuccess(Product product) {
        extendSubscription(product);
        // Logged with value 1 on success and 0 on cancel, under the same action and label.
        Analytics.logRevenueEvent(RenewSubscriptionActivity.this, R.string.event_action_renew_subscription,
            R.string.event_label_subscription_renew,
            1);
      }

      @Override
      public void onPurchaseCancel(Product product) {
        Analytics.logRevenueEvent(RenewSubscriptionActivity.this, R.string.event_action_renew_subscription,
            R.string.event_label_subscription_renew,
            0);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results arrive here only once a purchase has started; before that there is no helper to
    // forward them to.
    if (purchaseHelper != null) {
      purchaseHelper.onActivityResult(requestCode, resultCode, data);
    }
  }

  private void extendSubscription(final Product item) {
    Analytics.logExtendSubscriptionEvent(RenewSubscriptionActivity.this, item.getData(), item.getPrice());
    // The screen closes only after Backend confirms the purchase; on failure a toast appears and
    // the user stays on this screen.
    mBackend.buyProduct(item.getId(), new retrofit.Callback<Product>() {
      @Override
      public void success(Product products, Response response) {
        finish();
      }

      @Override
      public void failure(RetrofitError error) {
        Toast.makeText(RenewSubscriptionActivity.this, R.string.network_error_purchase,
            Toast.LENGTH_SHORT).show();
      }
    });
  }

  private void setActionBarWallet(int balance) {
    // The wallet view is inflated once and reused, so later calls only update its text.
    if (mActionBarWallet == null) {
      mActionBarWallet = getLayoutInflater().inflate(R.layout.global_walletbox, null, false);
      mActionBarWallet.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Analytics.logRevenueEvent(RenewSubscriptionActivity.this, R.string.event_action_tap_on_wallet, R.string.event_screen_renew_subscription, true);
          startActivity(new Intent(RenewSubscriptionActivity.this, BuyCoinsDialogActivity.class));
        }
      });
    }
    TextView text = (TextView) mActionBarWallet.findViewById(R.id.text);
    // The concatenation turns the int into a string; calling setText with a plain int would treat
    // it as a resource id.
    text.setText("" + balance);

    setOptionsItemView();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_wallet, menu);
    // The first item of menu_wallet hosts the wallet view.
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
    boolean handled = true;
    int id = item.getItemId();

    // The Up button simply closes the screen; every other item goes to the superclass.
    if (id == android.R.id.home) {
      finish();
    }
    else {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  public void onEventMainThread(SubscriptionChangedEvent event) {
    // Events for the other subscription type are ignored.
    if (mSubscriptionType == event.type) {
      setSubscriptionViews(event.date);
    }
  }

  public void onEventMainThread(WalletChangedEvent event) {
    setActionBarWallet(event.newBalance);
    // A thank-you toast appears only when the balance rises.
    if (event.newBalance > event.oldBalance) {
      Toast.makeText(this, R.string.plan_renew_thank_you, Toast.LENGTH_LONG).show();
    }
    // Removing the sticky event stops it from being delivered again when a subscriber next
    // registers.
    EventBus.getDefault().removeStickyEvent(event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
