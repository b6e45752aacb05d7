/*
 * Connects the done button in PrefsDialogActivity to its onDoneClicked method through a debouncing
 * click listener. unbind detaches that listener and drops the references.
 */
package maple.ui.preferences;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mapleapps.android.R;

public class PrefsDialogActivity_ViewBinding implements Unbinder {
  private PrefsDialogActivity target;

  private View doneButtonView;

  @UiThread
  public PrefsDialogActivity_ViewBinding(PrefsDialogActivity target) {
    // Searches from the window's decor view, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrefsDialogActivity_ViewBinding(final PrefsDialogActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the button is missing; the text passed in only names the method in that error.
    view = Utils.findRequiredView(source, R.id.button_done, "method 'onDoneClicked'");
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
