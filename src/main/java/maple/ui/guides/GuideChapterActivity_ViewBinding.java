/*
 * Binds GuideChapterActivity's mContainer field to the LinearLayout with id container, and unbind
 * clears it again. The one-argument constructor searches the whole window, and the two-argument
 * one searches only below the given view. If the view is missing or is not a LinearLayout,
 * findRequiredViewAsType throws and names the field.
 */
package maple.ui.guides;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mapleapps.android.R;

/**
 * Binds the section container of GuideChapterActivity.
 */
public class GuideChapterActivity_ViewBinding implements Unbinder {
  private GuideChapterActivity target;

  @UiThread
  public GuideChapterActivity_ViewBinding(GuideChapterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideChapterActivity_ViewBinding(GuideChapterActivity target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideChapterActivity target = this.target;
    // target doubles as the bound flag: it becomes null on the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
