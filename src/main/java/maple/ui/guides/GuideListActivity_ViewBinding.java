/*
 * Binds GuideListActivity's loading indicator and its RecyclerView, and unbind nulls both. The
 * views are looked up below the window's decor view or below the given source view. A missing id,
 * or a list view that is not a RecyclerView, throws at binding time.
 */
package maple.ui.guides;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mapleapps.android.R;

/**
 * Binds the loading indicator and the guide list of GuideListActivity; both are required.
 */
public class GuideListActivity_ViewBinding implements Unbinder {
  private GuideListActivity target;

  @UiThread
  public GuideListActivity_ViewBinding(GuideListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideListActivity_ViewBinding(GuideListActivity target, View source) {
    this.target = target;

    // The indicator only has to be a View, so any widget type fits. The list, by contrast, must be
    // a RecyclerView.
    target.mLoadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicator'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideListActivity target = this.target;
    // A second unbind throws. target is cleared before the fields are, so the binding keeps no
    // reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingIndicator = null;
    target.mRecyclerView = null;
  }
}
