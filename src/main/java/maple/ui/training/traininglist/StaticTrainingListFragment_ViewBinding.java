/*
 * Assigns StaticTrainingListFragment's card container and empty view to its fields and nulls them
 * on unbind, which may run only once.
 */
package maple.ui.training.traininglist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mapleapps.android.R;

public class StaticTrainingListFragment_ViewBinding implements Unbinder {
  private StaticTrainingListFragment target;

  /**
   * There is only the view-based constructor, so the fragment passes its own inflated view as
   * source.
   */
  @UiThread
  public StaticTrainingListFragment_ViewBinding(StaticTrainingListFragment target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    // The empty view is bound as a plain View under the platform's empty id.
    target.mEmptyView = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StaticTrainingListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mEmptyView = null;
  }
}
