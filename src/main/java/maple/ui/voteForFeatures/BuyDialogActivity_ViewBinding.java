/*
 * Wires BuyDialogActivity's views and clicks. The constructor finds the buy button, the
 * description and the cancel button, stores the first two in the activity's fields, and attaches
 * debounced listeners that call onPriceButtonClicked and cancelButtonClicked. unbind reverses all
 * of this and may run only once.
 */
package maple.ui.voteForFeatures;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.danh32.fontify.Button;
import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

public class BuyDialogActivity_ViewBinding implements Unbinder {
  private BuyDialogActivity target;

  private View view2131624268;

  private View view2131624267;

  @UiThread
  public BuyDialogActivity_ViewBinding(BuyDialogActivity target) {
    // The decor view is searched, so this must be created after setContentView has installed the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyDialogActivity_ViewBinding(final BuyDialogActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.vote_feature_dialog_buy_button, "field 'mBuyButton' and method 'onPriceButtonClicked'");
    target.mBuyButton = Utils.castView(view, R.id.vote_feature_dialog_buy_button, "field 'mBuyButton'", Button.class);
    // Kept so that unbind can detach the listener.
    view2131624268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceButtonClicked();
      }
    });
    target.mBodyText = Utils.findRequiredViewAsType(source, R.id.vote_feature_dialog_description, "field 'mBodyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vote_feature_dialog_cancel_button, "method 'cancelButtonClicked'");
    view2131624267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyDialogActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBuyButton = null;
    target.mBodyText = null;

    view2131624268.setOnClickListener(null);
    view2131624268 = null;
    view2131624267.setOnClickListener(null);
    view2131624267 = null;
  }
}
