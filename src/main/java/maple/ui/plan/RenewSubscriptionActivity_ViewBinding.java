package maple.ui.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mapleapps.android.R;

/**
 * ButterKnife binding of the product list; unbind clears it.
 */
public class RenewSubscriptionActivity_ViewBinding implements Unbinder {
  private RenewSubscriptionActivity target;

  @UiThread
  public RenewSubscriptionActivity_ViewBinding(RenewSubscriptionActivity target) {
    // Uses the decor view as root, so the id is searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenewSubscriptionActivity_ViewBinding(RenewSubscriptionActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenewSubscriptionActivity target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
