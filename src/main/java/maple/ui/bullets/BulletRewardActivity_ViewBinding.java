/*
 * Connects BulletRewardActivity's view fields and its buy button click to the views of a layout,
 * and undoes that in unbind. The constructor fills myBullets, tabs, pager and loadingScrim by id
 * and wires button_buy to onBuyClicked. unbind nulls the same fields, removes the listener, and
 * may run only once.
 */
package maple.ui.bullets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

public class BulletRewardActivity_ViewBinding implements Unbinder {
  private BulletRewardActivity target;

  private View buttonBuy;

  @UiThread
  public BulletRewardActivity_ViewBinding(BulletRewardActivity target) {
    // Looks views up under the activity window's decor view, so the content view must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BulletRewardActivity_ViewBinding(final BulletRewardActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and names the field
    // in the message.
    target.myBullets = Utils.findRequiredViewAsType(source, R.id.my_bullets, "field 'myBullets'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.loadingScrim = Utils.findRequiredView(source, R.id.loading_scrim, "field 'loadingScrim'");
    View view = Utils.findRequiredView(source, R.id.button_buy, "method 'onBuyClicked'");
    buttonBuy = view;
    // The debouncing listener ignores further clicks until the first one has been handled, so a
    // quick double tap calls onBuyClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BulletRewardActivity target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myBullets = null;
    target.tabs = null;
    target.pager = null;
    target.loadingScrim = null;

    buttonBuy.setOnClickListener(null);
    buttonBuy = null;
  }
}
