/*
 * Connects the three views of a guide card to the fields of a GuideAdapter.ViewHolder and later
 * clears them. The constructor looks up each view by id, and unbind releases them once.
 */
package maple.ui.guides;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

public class GuideAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GuideAdapter.ViewHolder target;

  @UiThread
  public GuideAdapter$ViewHolder_ViewBinding(GuideAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.guide_title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.guide_image, "field 'image'", ImageView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.guide_buy_button, "field 'button'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideAdapter.ViewHolder target = this.target;
    // A second unbind call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
    target.button = null;
  }
}
