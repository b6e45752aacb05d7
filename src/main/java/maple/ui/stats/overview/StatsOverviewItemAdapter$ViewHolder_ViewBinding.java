/*
 * Binds the view holder's title field to the category_title view of an inflated row and clears it
 * again on unbind. The constructor finds the view and casts it, and unbind may run only once for
 * each binding.
 */
package maple.ui.stats.overview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

public class StatsOverviewItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatsOverviewItemAdapter.ViewHolder target;

  @UiThread
  public StatsOverviewItemAdapter$ViewHolder_ViewBinding(StatsOverviewItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatsOverviewItemAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
