/*
 * Connects a PlanTaskDetailActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields and attaches click and long-click listeners that call the
 * activity's handler methods, and unbind undoes all of this. The one-argument constructor searches
 * the whole window's decor view, while the two-argument one searches any given root view. Views
 * that carry listeners are also kept in this object so unbind can detach them, and unbind may be
 * called only once.
 */
package maple.ui.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mapleapps.android.R;

public class PlanTaskDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null; a null target is how a second unbind call is
   * detected and rejected with an exception.
   */
  private PlanTaskDetailActivity target;

  /**
   * These six fields keep every view that has a listener attached, including the skip button and
   * video container, which have no activity field, so unbind can remove their listeners.
   */
  private View timerButtonView;
  private View logButtonView;
  private View radioUpVoteView;
  private View radioDownVoteView;
  private View skipButtonView;
  private View videoContainerView;

  @UiThread
  public PlanTaskDetailActivity_ViewBinding(PlanTaskDetailActivity target) {
    // Using the decor view as the root lets the lookup find any view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanTaskDetailActivity_ViewBinding(final PlanTaskDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required; if the id is missing or the view has the wrong type, ButterKnife
    // throws, and the quoted text names the field and handlers in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.categoryTitle = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'categoryTitle'", TextView.class);
    target.videoImage = Utils.findRequiredViewAsType(source, R.id.video_image, "field 'videoImage'", ImageView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    target.hintHeader = Utils.findRequiredView(source, R.id.hint_header, "field 'hintHeader'");
    // The view is fetched once as a plain View so that the same instance can be cast into the
    // field and can also receive both listeners.
    view = Utils.findRequiredView(source, R.id.timer_button, "field 'playPauseButton', method 'onPlayPauseClicked', and method 'onPlayPauseLongClicked'");
    target.playPauseButton = Utils.castView(view, R.id.timer_button, "field 'playPauseButton'", TextView.class);
    timerButtonView = view;
    // A debounced click listener drops a click that arrives before the previously accepted click
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseClicked();
      }
    });
    // Returns the handler's result. True consumes the long press, so Android performs no ordinary
    // click after it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onPlayPauseLongClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.log_button, "field 'logButton', method 'onLogClicked', and method 'onLogLongClicked'");
    target.logButton = Utils.castView(view, R.id.log_button, "field 'logButton'", TextView.class);
    logButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLogLongClicked();
      }
    });
    target.counter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'counter'", TextView.class);
    target.logTitle = Utils.findRequiredViewAsType(source, R.id.log_title, "field 'logTitle'", TextView.class);
    target.imageScrim = Utils.findRequiredView(source, R.id.image_scrim, "field 'imageScrim'");
    view = Utils.findRequiredView(source, R.id.radio_upvote, "field 'radioUpVote' and method 'onUpVote'");
    target.radioUpVote = Utils.castView(view, R.id.radio_upvote, "field 'radioUpVote'", RadioButton.class);
    radioUpVoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpVote();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_downvote, "field 'radioDownVote' and method 'onDownVote'");
    target.radioDownVote = Utils.castView(view, R.id.radio_downvote, "field 'radioDownVote'", RadioButton.class);
    radioDownVoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownVote();
      }
    });
    // The skip button has no activity field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.button_skip, "method 'onSkipClicked'");
    skipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClicked();
      }
    });
    // A tap on the video container calls onVideoClicked, and a long press calls onPlayLongClicked.
    view = Utils.findRequiredView(source, R.id.video_container, "method 'onVideoClicked' and method 'onPlayLongClicked'");
    videoContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onPlayLongClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanTaskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the rest of the work means a repeated call fails at the check
    // above instead of clearing the views twice.
    this.target = null;

    // The activity's view fields are nulled so the activity no longer holds views after unbinding.
    target.title = null;
    target.categoryTitle = null;
    target.videoImage = null;
    target.timer = null;
    target.description = null;
    target.hint = null;
    target.hintHeader = null;
    target.playPauseButton = null;
    target.logButton = null;
    target.counter = null;
    target.logTitle = null;
    target.imageScrim = null;
    target.radioUpVote = null;
    target.radioDownVote = null;

    // The anonymous listeners capture the activity, so each one is removed before the view
    // reference is dropped.
    timerButtonView.setOnClickListener(null);
    timerButtonView.setOnLongClickListener(null);
    timerButtonView = null;
    logButtonView.setOnClickListener(null);
    logButtonView.setOnLongClickListener(null);
    logButtonView = null;
    radioUpVoteView.setOnClickListener(null);
    radioUpVoteView = null;
    radioDownVoteView.setOnClickListener(null);
    radioDownVoteView = null;
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
    videoContainerView.setOnClickListener(null);
    videoContainerView.setOnLongClickListener(null);
    videoContainerView = null;
  }
}
