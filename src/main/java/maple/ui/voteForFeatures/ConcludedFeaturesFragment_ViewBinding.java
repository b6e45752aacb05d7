/*
 * Finds the fragment's list view by the platform's list id under the given root view and stores it
 * in the fragment; unbind nulls the field and throws if it is called a second time.
 */
package maple.ui.voteForFeatures;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConcludedFeaturesFragment_ViewBinding implements Unbinder {
  private ConcludedFeaturesFragment target;

  @UiThread
  public ConcludedFeaturesFragment_ViewBinding(ConcludedFeaturesFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConcludedFeaturesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
