/*
 * Looks up the activity's web view and progress bar under a root view and stores them in the
 * activity's fields, throwing if either is missing or of the wrong type; unbind clears them again.
 */
package maple.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mapleapps.android.R;

public class OpenIdActivity_ViewBinding implements Unbinder {
  private OpenIdActivity target;

  @UiThread
  public OpenIdActivity_ViewBinding(OpenIdActivity target) {
    // With no root given, the search starts at the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenIdActivity_ViewBinding(OpenIdActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenIdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
  }
}
