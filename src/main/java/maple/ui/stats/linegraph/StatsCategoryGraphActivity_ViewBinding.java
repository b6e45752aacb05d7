/*
 * Binds the activity's eight layout views to its fields by ID and clears them again on unbind. The
 * one-argument constructor searches the window's decor view; the two-argument one searches any
 * given view. Each lookup is required, so a missing or wrongly typed view fails at bind time with
 * a message naming the field.
 */
package maple.ui.stats.linegraph;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mapleapps.android.R;

public class StatsCategoryGraphActivity_ViewBinding implements Unbinder {
  private StatsCategoryGraphActivity target;

  @UiThread
  public StatsCategoryGraphActivity_ViewBinding(StatsCategoryGraphActivity target) {
    // Must run after setContentView, so that the decor view already holds the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatsCategoryGraphActivity_ViewBinding(StatsCategoryGraphActivity target, View source) {
    this.target = target;

    target.mSpinnerContainer = Utils.findRequiredViewAsType(source, R.id.spinner_container, "field 'mSpinnerContainer'", ViewGroup.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    target.mXaxisSpinnerContainer = Utils.findRequiredView(source, R.id.xaxis_spinner_container, "field 'mXaxisSpinnerContainer'");
    target.mXaxisSpinner = Utils.findRequiredViewAsType(source, R.id.xaxis_spinner, "field 'mXaxisSpinner'", Spinner.class);
    target.mChartContainer = Utils.findRequiredViewAsType(source, R.id.chart_container, "field 'mChartContainer'", FrameLayout.class);
    target.mLegendContainer = Utils.findRequiredView(source, R.id.legend_container, "field 'mLegendContainer'");
    target.mLegend = Utils.findRequiredViewAsType(source, R.id.legend, "field 'mLegend'", LinearLayout.class);
    target.mLoadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StatsCategoryGraphActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity no longer holds its views.
    target.mSpinnerContainer = null;
    target.mSpinner = null;
    target.mXaxisSpinnerContainer = null;
    target.mXaxisSpinner = null;
    target.mChartContainer = null;
    target.mLegendContainer = null;
    target.mLegend = null;
    target.mLoadingIndicator = null;
  }
}
