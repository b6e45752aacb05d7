/*
 * Binds KDChartActivity's not-enough-data view into its field and sends clicks on the log-game
 * button to onAddDataPointClicked. unbind undoes both and can run only once.
 */
package maple.ui.myprogress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mapleapps.android.R;

public class KDChartActivity_ViewBinding implements Unbinder {
  private KDChartActivity target;

  private View buttonLogGameView;

  @UiThread
  public KDChartActivity_ViewBinding(KDChartActivity target) {
    // Searches for the views under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KDChartActivity_ViewBinding(final KDChartActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing, and the description string names the field in that error.
    target.mNotEnoughDataView = Utils.findRequiredView(source, R.id.not_enough_data, "field 'mNotEnoughDataView'");
    view = Utils.findRequiredView(source, R.id.button_log_game, "method 'onAddDataPointClicked'");
    buttonLogGameView = view;
    // The debouncing listener filters out rapid repeated clicks before doClick runs.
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
    KDChartActivity target = this.target;
    // The target is cleared first, so a second call to unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotEnoughDataView = null;

    // Detaching the listener stops later clicks from reaching an unbound activity.
    buttonLogGameView.setOnClickListener(null);
    buttonLogGameView = null;
  }
}
