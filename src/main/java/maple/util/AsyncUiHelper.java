/*
 * Shows a single shared network-error dialog that cannot be cancelled and whose retry and cancel
 * buttons report to a RetryDialogListener. The dialog is kept in a static field, so each call
 * first dismisses any dialog still showing and then builds and shows a fresh one for the given
 * activity.
 */
package maple.util;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.mapleapps.android.R;

/**
 * Provides util methods to handle UI aspects of the app
 */
public class AsyncUiHelper {

    /**
     * Shared across calls and activities; it holds the last dialog built, which can outlive the
     * activity that showed it.
     */
    static MaterialDialog retryDialog = null;

    public static void showRetryDialog(Activity activity, final RetryDialogListener listener) {
        if (activity == null || activity.isFinishing()) {
            // The app is already shutting down
            return;
        }

        if (retryDialog != null) {
            if (retryDialog.isShowing()) {
                try {
                    retryDialog.dismiss();
                } catch (Exception e) {
                    // If dismiss throws, the reference is dropped so the check below builds a new
                    // dialog.
                    retryDialog = null;
                }
            }
        }

        if (retryDialog == null || !retryDialog.isShowing()) {

            retryDialog = new MaterialDialog.Builder(activity)
                    .content(R.string.network_error)
                    .positiveText(R.string.network_error_retry)
                    .negativeText(android.R.string.cancel)
                    .positiveColorRes(R.color.orange)
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            listener.onRetryClicked();
                        }

                        @Override
                        public void onNegative(MaterialDialog materialDialog) {
                            listener.onCancelClicked();
                        }
                    })
                    .theme(Theme.DARK)
                    .build();

            retryDialog.show();
        }
    }

    public interface RetryDialogListener {
        void onRetryClicked();

        void onCancelClicked();
    }
}
