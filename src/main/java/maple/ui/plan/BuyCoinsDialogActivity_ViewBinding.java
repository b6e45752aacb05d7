/*
 * ButterKnife view binding for BuyCoinsDialogActivity. The constructor finds each required view by
 * id under a root view and stores it in the matching activity field. It also attaches click
 * listeners that call the option and cancel handlers, and keeps its own references to the
 * clickable views. unbind reverses this by clearing the activity's view fields, removing the
 * listeners and dropping its references. A second call to unbind fails.
 */
package maple.ui.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

import maple.ui.views.TextViewWithImages;

public class BuyCoinsDialogActivity_ViewBinding implements Unbinder {
  private BuyCoinsDialogActivity target;

  /**
   * Clickable views kept here so that unbind can remove their listeners.
   */
  private View view2131624065;

  private View view2131624067;

  private View view2131624069;

  private View view2131624071;

  private View view2131624072;

  @UiThread
  public BuyCoinsDialogActivity_ViewBinding(BuyCoinsDialogActivity target) {
    // Searches from the window's decor view, so the content view has to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyCoinsDialogActivity_ViewBinding(final BuyCoinsDialogActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has the wrong type; the description
    // string names the field in that error.
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'mHeaderText'", TextViewWithImages.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.option0_button, "field 'mOption0Button' and method 'onOption0Clicked'");
    target.mOption0Button = Utils.castView(view, R.id.option0_button, "field 'mOption0Button'", TextView.class);
    view2131624065 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOption0Clicked();
      }
    });
    target.mOption0Label = Utils.findRequiredViewAsType(source, R.id.option0_label, "field 'mOption0Label'", TextView.class);
    view = Utils.findRequiredView(source, R.id.option1_button, "field 'mOption1Button' and method 'onOption1Clicked'");
    target.mOption1Button = Utils.castView(view, R.id.option1_button, "field 'mOption1Button'", TextView.class);
    view2131624067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOption1Clicked();
      }
    });
    target.mOption1Label = Utils.findRequiredViewAsType(source, R.id.option1_label, "field 'mOption1Label'", TextView.class);
    view = Utils.findRequiredView(source, R.id.option2_button, "field 'mOption2Button' and method 'onOption2Clicked'");
    target.mOption2Button = Utils.castView(view, R.id.option2_button, "field 'mOption2Button'", TextView.class);
    view2131624069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOption2Clicked();
      }
    });
    target.mOption2Label = Utils.findRequiredViewAsType(source, R.id.option2_label, "field 'mOption2Label'", TextView.class);
    view = Utils.findRequiredView(source, R.id.option3_button, "field 'mOption3Button' and method 'onOption3Clicked'");
    target.mOption3Button = Utils.castView(view, R.id.option3_button, "field 'mOption3Button'", TextView.class);
    view2131624071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOption3Clicked();
      }
    });
    target.mOption3Label = Utils.findRequiredViewAsType(source, R.id.option3_label, "field 'mOption3Label'", TextView.class);
    target.mContentContainer = Utils.findRequiredView(source, R.id.vote_buy_content, "field 'mContentContainer'");
    target.mLoadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicator'");
    // The cancel button gets no field on the activity; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancelButtonClicked'");
    view2131624072 = view;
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
    BuyCoinsDialogActivity target = this.target;
    // A cleared target marks this binding as already unbound, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's references to the views.
    target.mHeaderText = null;
    target.mHeaderTitle = null;
    target.mOption0Button = null;
    target.mOption0Label = null;
    target.mOption1Button = null;
    target.mOption1Label = null;
    target.mOption2Button = null;
    target.mOption2Label = null;
    target.mOption3Button = null;
    target.mOption3Label = null;
    target.mContentContainer = null;
    target.mLoadingIndicator = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    view2131624065.setOnClickListener(null);
    view2131624065 = null;
    view2131624067.setOnClickListener(null);
    view2131624067 = null;
    view2131624069.setOnClickListener(null);
    view2131624069 = null;
    view2131624071.setOnClickListener(null);
    view2131624071 = null;
    view2131624072.setOnClickListener(null);
    view2131624072 = null;
  }
}
