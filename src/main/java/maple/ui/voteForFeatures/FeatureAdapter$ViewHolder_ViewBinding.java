/*
 * Binds the title, description, votes and vote-button views of a card into a
 * FeatureAdapter.ViewHolder. Each lookup throws if the id is missing or the view has the wrong
 * type. FeatureAdapter binds only votable cards this way. unbind clears the fields and throws if
 * it is called twice.
 */
package maple.ui.voteForFeatures;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

public class FeatureAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeatureAdapter.ViewHolder target;

  @UiThread
  public FeatureAdapter$ViewHolder_ViewBinding(FeatureAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every view is required, so any layout bound through this class must contain all four ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.vote_feature_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.vote_feature_description, "field 'description'", TextView.class);
    target.votes = Utils.findRequiredViewAsType(source, R.id.vote_feature_votes, "field 'votes'", TextView.class);
    target.voteButton = Utils.findRequiredViewAsType(source, R.id.vote_feature_button_vote, "field 'voteButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureAdapter.ViewHolder target = this.target;
    // target is nulled on the first call, so a repeated unbind ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.votes = null;
    target.voteButton = null;
  }
}
