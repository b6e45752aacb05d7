/*
 * Wires TimerTaskDetailActivity's views into its fields. It sends clicks on the main action button
 * to the play-pause handler and sends reset, share and close clicks to their own handlers. The
 * constructor looks up each required view in the source view and keeps every clickable view for
 * unbind. unbind nulls the fields, detaches the listeners and drops the target, so any later call
 * throws.
 */
package maple.ui.training.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

/**
 * Binds the views and click handlers of TimerTaskDetailActivity; unbind clears them once.
 */
public class TimerTaskDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as cleared.
   */
  private TimerTaskDetailActivity target;

  /**
   * Kept only so unbind can detach their listeners; the close button has no field in the activity,
   * so closeView is its only reference here.
   */
  private View mainActionView;
  private View closeView;
  private View shareView;
  private View resetView;

  @UiThread
  public TimerTaskDetailActivity_ViewBinding(TimerTaskDetailActivity target) {
    // The views are looked up under the window's decor view, so setContentView must have run
    // before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimerTaskDetailActivity_ViewBinding(final TimerTaskDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view has the wrong class, so the layout must
    // contain every one of these ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    // The hint header is bound as a plain View, with no class check.
    target.hintHeader = Utils.findRequiredView(source, R.id.hint_header, "field 'hintHeader'");
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    // The main action button is both a field and the play-pause trigger; the string describes both
    // in the error thrown when it is missing.
    view = Utils.findRequiredView(source, R.id.button_main_action, "field 'playPauseButton' and method 'onPlayPauseClicked'");
    target.playPauseButton = view;
    mainActionView = view;
    // The handlers capture the final target parameter, not this.target, which is why unbind
    // detaches them explicitly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_reset, "field 'resetButton' and method 'onResetClicked'");
    target.resetButton = view;
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_share, "field 'shareButton' and method 'onShareClicked'");
    target.shareButton = view;
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    // This layout's close button has the id button_close and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onCloseClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimerTaskDetailActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.hint = null;
    target.hintHeader = null;
    target.timer = null;
    target.progress = null;
    target.points = null;
    target.playPauseButton = null;
    target.resetButton = null;
    target.shareButton = null;

    // Clearing each listener drops the handler's reference to the activity before the view field
    // is released.
    mainActionView.setOnClickListener(null);
    mainActionView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
