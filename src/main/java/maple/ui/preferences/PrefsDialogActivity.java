/*
 * Shows a PrefsFragment in a dialog-styled layout and closes when its done button is clicked.
 */
package maple.ui.preferences;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mapleapps.android.R;

/**
 * The reminder settings as a dialog, offered when the plan starts; done closes it.
 */
public class PrefsDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefs_dialog);
        // Binding wires the @OnClick handler below to the done button.
        ButterKnife.bind(this);

        // The fragment is added only on a first creation, because the framework restores it after
        // recreation.
        if (savedInstanceState == null) {
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new PrefsFragment())
                    .commit();
        }
    }

    @OnClick(R.id.button_done)
    void onDoneClicked() {
        finish();
    }
}
