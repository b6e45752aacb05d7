/*
 * Builds a dark material dialog with a title, thanks text and an OK button, and finishes the
 * hosting activity once the dialog is dismissed.
 */
package maple.ui.voteForFeatures;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.mapleapps.android.R;

/**
 * Thanks the user for becoming a backer. Closing it closes the buy dialog that shows it.
 */
public class ThanksDialogFragment extends DialogFragment {

    public static ThanksDialogFragment newInstance() {
        return new ThanksDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.vote_thanks_title)
                .titleColorRes(R.color.white)
                .content(R.string.vote_thanks_text)
                .positiveText(android.R.string.ok)
                .positiveColorRes(R.color.orange)
                .theme(Theme.DARK)
                .build();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        // A null activity means the fragment is already detached; skipping the finish while the
        // activity is changing configuration keeps a dismiss during that change from closing the
        // screen that is being recreated.
        if (activity != null && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }
}
