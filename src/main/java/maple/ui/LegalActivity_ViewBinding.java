/*
 * Makes a long press on the team view of a LegalActivity call its onSecretLongClick, whose result
 * decides whether the press is consumed. unbind removes the listener and clears both references,
 * and throws if called a second time.
 */
package maple.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mapleapps.android.R;

public class LegalActivity_ViewBinding implements Unbinder {
  private LegalActivity target;

  private View view2131624033;

  @UiThread
  public LegalActivity_ViewBinding(LegalActivity target) {
    // Searches from the window's decor view, so the team view must already be in the activity's
    // layout when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LegalActivity_ViewBinding(final LegalActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.team, "method 'onSecretLongClick'");
    view2131624033 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onSecretLongClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131624033.setOnLongClickListener(null);
    view2131624033 = null;
  }
}
