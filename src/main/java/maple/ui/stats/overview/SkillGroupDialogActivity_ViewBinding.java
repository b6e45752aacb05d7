package maple.ui.stats.overview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mapleapps.android.R;

/**
 * Connects SkillGroupDialogActivity's spinner field and its Cancel and Set click handlers to views
 * found under a root view, and removes those connections in unbind.
 */
public class SkillGroupDialogActivity_ViewBinding implements Unbinder {
  private SkillGroupDialogActivity target;

  private View actionCancelView;

  private View actionSetView;

  @UiThread
  public SkillGroupDialogActivity_ViewBinding(SkillGroupDialogActivity target) {
    // Uses the window's decor view as the root, so the views must already be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SkillGroupDialogActivity_ViewBinding(final SkillGroupDialogActivity target, View source) {
    this.target = target;

    View view;
    target.spinner = Utils.findRequiredViewAsType(source, R.id.skill_dialog_spinner, "field 'spinner'", Spinner.class);
    // The click views are kept in fields so unbind can detach their listeners. findRequiredView
    // fails at once if an id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.action_cancel, "method 'onCancelClicked'");
    actionCancelView = view;
    // DebouncingOnClickListener ignores clicks that follow another too quickly, so a double tap
    // cannot call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_set, "method 'onSetClicked'");
    actionSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillGroupDialogActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;

    actionCancelView.setOnClickListener(null);
    actionCancelView = null;
    actionSetView.setOnClickListener(null);
    actionSetView = null;
  }
}
