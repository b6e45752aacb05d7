/*
 * Binds PlanCategoryChartActivity's not-enough-data view into its field and sends taps on the
 * log-game button to onAddDataPointClicked. unbind reverses both and can run only once per
 * binding.
 */
package maple.ui.myprogress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mapleapps.android.R;

public class PlanCategoryChartActivity_ViewBinding implements Unbinder {
  private PlanCategoryChartActivity target;

  private View buttonLogGameView;

  @UiThread
  public PlanCategoryChartActivity_ViewBinding(PlanCategoryChartActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanCategoryChartActivity_ViewBinding(final PlanCategoryChartActivity target, View source) {
    this.target = target;

    View view;
    // Throws when no view has this id, and the description string names the field in the error.
    target.mNotEnoughDataView = Utils.findRequiredView(source, R.id.not_enough_data, "field 'mNotEnoughDataView'");
    view = Utils.findRequiredView(source, R.id.button_log_game, "method 'onAddDataPointClicked'");
    buttonLogGameView = view;
    // Rapid repeated taps are filtered out by the debouncing listener before doClick is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddDataPointClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanCategoryChartActivity target = this.target;
    // The target is nulled right after this check, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotEnoughDataView = null;

    // Removing the listener keeps later taps from calling into the unbound activity.
    buttonLogGameView.setOnClickListener(null);
    buttonLogGameView = null;
  }
}
