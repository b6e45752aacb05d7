/*
 * Binds StatsOverviewActivity's views by id from a root view; Utils fails if any required view is
 * missing. The subscription footer's clicks go to onRenewClicked through a debouncing listener.
 * unbind reverses this: it nulls every bound field and removes the footer's listener, and it may
 * run only once per binding.
 */
package maple.ui.stats.overview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

public class StatsOverviewActivity_ViewBinding implements Unbinder {
  private StatsOverviewActivity target;

  private View view2131624170;

  @UiThread
  public StatsOverviewActivity_ViewBinding(StatsOverviewActivity target) {
    // Without an explicit root, the views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatsOverviewActivity_ViewBinding(final StatsOverviewActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicator'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The footer is both a bound field and the click target for onRenewClicked.
    view = Utils.findRequiredView(source, R.id.subscription_footer, "field 'mFooter' and method 'onRenewClicked'");
    target.mFooter = view;
    // The view is kept here so unbind can still clear its listener after target.mFooter is nulled.
    view2131624170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRenewClicked();
      }
    });
    target.mFooterText1 = Utils.findRequiredViewAsType(source, R.id.footer_text1, "field 'mFooterText1'", TextView.class);
    target.mFooterText2 = Utils.findRequiredViewAsType(source, R.id.footer_text2, "field 'mFooterText2'", TextView.class);
    target.mFooterRenewButton = Utils.findRequiredViewAsType(source, R.id.footer_renew_button, "field 'mFooterRenewButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatsOverviewActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingIndicator = null;
    target.mSwipeRefreshLayout = null;
    target.mFooter = null;
    target.mFooterText1 = null;
    target.mFooterText2 = null;
    target.mFooterRenewButton = null;

    // Removing the listener stops the view from holding on to the activity through the click
    // handler.
    view2131624170.setOnClickListener(null);
    view2131624170 = null;
  }
}
