/*
 * Finds the activity's tab strip and view pager under a root view and stores them in the activity,
 * throwing if either is missing or of the wrong type; unbind nulls both fields and the stored
 * target.
 */
package maple.ui.voteForFeatures;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.mapleapps.android.R;

public class VoteForFeatureActivity_ViewBinding implements Unbinder {
  private VoteForFeatureActivity target;

  @UiThread
  public VoteForFeatureActivity_ViewBinding(VoteForFeatureActivity target) {
    // The one-argument form searches from the window's decor view, so it must run after the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoteForFeatureActivity_ViewBinding(VoteForFeatureActivity target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteForFeatureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.pager = null;
  }
}
