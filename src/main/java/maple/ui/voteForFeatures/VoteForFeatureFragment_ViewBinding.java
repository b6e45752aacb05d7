/*
 * Finds the fragment's list view and the text view with id vote_count_of_votes under the
 * fragment's root view and stores them as mListView and listViewTitle; unbind clears both.
 */
package maple.ui.voteForFeatures;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

public class VoteForFeatureFragment_ViewBinding implements Unbinder {
  private VoteForFeatureFragment target;

  @UiThread
  public VoteForFeatureFragment_ViewBinding(VoteForFeatureFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", ListView.class);
    target.listViewTitle = Utils.findRequiredViewAsType(source, R.id.vote_count_of_votes, "field 'listViewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteForFeatureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching the fragment again.
    this.target = null;

    target.mListView = null;
    target.listViewTitle = null;
  }
}
