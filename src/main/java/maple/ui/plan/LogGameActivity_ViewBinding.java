/*
 * Connects LogGameActivity's fields and click handlers to its layout. The constructor finds each
 * required view under the root, assigns the activity's fields and attaches listeners that call the
 * close, submit and import handlers. unbind reverses this: it nulls the fields, removes the three
 * listeners and marks the binding as cleared.
 */
package maple.ui.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.danh32.fontify.EditText;
import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

public class LogGameActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the already-unbound marker.
   */
  private LogGameActivity target;

  /**
   * view2131624177, view2131624188 and view2131624187 keep the close, submit and import buttons so
   * unbind can detach their listeners.
   */
  private View view2131624177;

  private View view2131624188;

  private View view2131624187;

  @UiThread
  public LogGameActivity_ViewBinding(LogGameActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogGameActivity_ViewBinding(final LogGameActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent or of another type; the quoted text names the field in that
    // message.
    target.mInputKills = Utils.findRequiredViewAsType(source, R.id.input_kills, "field 'mInputKills'", EditText.class);
    target.mInputDeaths = Utils.findRequiredViewAsType(source, R.id.input_deaths, "field 'mInputDeaths'", EditText.class);
    target.mSpinnerSkill = Utils.findRequiredViewAsType(source, R.id.input_skill_group, "field 'mSpinnerSkill'", Spinner.class);
    target.mImageScrim = Utils.findRequiredView(source, R.id.image_scrim, "field 'mImageScrim'");
    target.mLoadingScrim = Utils.findRequiredView(source, R.id.loading_scrim, "field 'mLoadingScrim'");
    target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
    target.mHintHeader = Utils.findRequiredViewAsType(source, R.id.hint_header, "field 'mHintHeader'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onCloseClicked'");
    view2131624177 = view;
    // The debouncing listener keeps a quick double tap from running the handler twice, e.g.
    // submitting the same game twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_submit, "method 'onSubmitClicked'");
    view2131624188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_import, "method 'onImportClicked'");
    view2131624187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImportClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogGameActivity target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputKills = null;
    target.mInputDeaths = null;
    target.mSpinnerSkill = null;
    target.mImageScrim = null;
    target.mLoadingScrim = null;
    target.mHint = null;
    target.mHintHeader = null;
    target.mDescription = null;

    // Removing the listeners drops the buttons' references to the activity.
    view2131624177.setOnClickListener(null);
    view2131624177 = null;
    view2131624188.setOnClickListener(null);
    view2131624188 = null;
    view2131624187.setOnClickListener(null);
    view2131624187 = null;
  }
}
