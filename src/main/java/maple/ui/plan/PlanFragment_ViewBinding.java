/*
 * Looks up PlanFragment's annotated views in the inflated layout and sends clicks on the
 * subscription footer and the evaluation card to onRenewClicked and onEvaluationCardClicked
 * through debouncing listeners. unbind reverses both steps.
 */
package maple.ui.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

public class PlanFragment_ViewBinding implements Unbinder {
  private PlanFragment target;

  /**
   * The two clickable views are kept here so unbind can still remove their listeners after the
   * fragment's fields are cleared.
   */
  private View view2131624170;

  private View view2131624169;

  @UiThread
  public PlanFragment_ViewBinding(final PlanFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout, naming the field in the
    // message.
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.subscription_footer, "field 'mFooter' and method 'onRenewClicked'");
    target.mFooter = view;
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
    target.mLoadingIndicator = Utils.findRequiredView(source, android.R.id.empty, "field 'mLoadingIndicator'");
    view = Utils.findRequiredView(source, R.id.plan_real_deal_card, "field 'mEvaluationCard' and method 'onEvaluationCardClicked'");
    target.mEvaluationCard = view;
    view2131624169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvaluationCardClicked();
      }
    });
  }

  /**
   * Works only once: target is cleared first, so a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mFooter = null;
    target.mFooterText1 = null;
    target.mFooterText2 = null;
    target.mFooterRenewButton = null;
    target.mLoadingIndicator = null;
    target.mEvaluationCard = null;

    view2131624170.setOnClickListener(null);
    view2131624170 = null;
    view2131624169.setOnClickListener(null);
    view2131624169 = null;
  }
}
