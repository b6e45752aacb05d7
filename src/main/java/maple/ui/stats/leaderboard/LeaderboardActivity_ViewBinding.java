/*
 * Binds LeaderboardActivity's list, loading indicator and both spinners, plus the invite button's
 * click, to views found under a root view. unbind undoes all of it. The one-argument constructor
 * uses the window's decor view as the root. Each lookup is required, so a missing id or a wrong
 * view type fails at construction time.
 */
package maple.ui.stats.leaderboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mapleapps.android.R;

public class LeaderboardActivity_ViewBinding implements Unbinder {
  private LeaderboardActivity target;

  /**
   * The invite button is kept so unbind can remove its click listener.
   */
  private View view2131624220;

  @UiThread
  public LeaderboardActivity_ViewBinding(LeaderboardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaderboardActivity_ViewBinding(final LeaderboardActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicator'");
    target.mSpinner1 = Utils.findRequiredViewAsType(source, R.id.spinner_lvl1, "field 'mSpinner1'", Spinner.class);
    target.mSpinner2 = Utils.findRequiredViewAsType(source, R.id.spinner_lvl2, "field 'mSpinner2'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.fab_invite, "method 'onInviteClicked'");
    view2131624220 = view;
    // A debouncing listener drops rapid repeat clicks, so quick taps open one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderboardActivity target = this.target;
    // unbind may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingIndicator = null;
    target.mSpinner1 = null;
    target.mSpinner2 = null;

    // Removing the listener releases the lambda's hold on the activity.
    view2131624220.setOnClickListener(null);
    view2131624220 = null;
  }
}
