/*
 * Binds a leaderboard row holder's rank number, name and value text views and its profile and rank
 * images to views found under the row's root view. unbind clears all five fields. Lookups are
 * required, so a row layout that lacks one of these ids, or has the wrong view type, fails when
 * the holder is created. Both row layouts the adapter inflates therefore need all five ids.
 */
package maple.ui.stats.leaderboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

public class LeaderboardItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeaderboardItemAdapter.ViewHolder target;

  @UiThread
  public LeaderboardItemAdapter$ViewHolder_ViewBinding(LeaderboardItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.number = Utils.findRequiredViewAsType(source, R.id.leaderboard_number, "field 'number'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.leaderboard_name, "field 'name'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.leaderboard_value, "field 'value'", TextView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.leaderboard_profile_image, "field 'profileImage'", ImageView.class);
    target.rankImage = Utils.findRequiredViewAsType(source, R.id.leaderboard_rank_image, "field 'rankImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderboardItemAdapter.ViewHolder target = this.target;
    // After one unbind the target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.number = null;
    target.name = null;
    target.value = null;
    target.profileImage = null;
    target.rankImage = null;
  }
}
