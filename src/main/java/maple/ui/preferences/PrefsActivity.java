/*
 * Shows the preference screen inside the shared frame layout, cancels the notification named by
 * the intent's tag and id extras when a tag is given, and adds a PrefsFragment only on a first
 * creation.
 */
package maple.ui.preferences;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.mapleapps.android.R;

import maple.ui.BaseActivity;
import maple.ui.plan.NotificationService;

/**
 * The settings screen. Opened from the reminder's settings action, it clears that reminder, which
 * an action tap leaves in place.
 */
public class PrefsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        // The id extra falls back to 0 when it is missing; cancel matches only a notification
        // posted with this same tag and id.
        String tag = getIntent().getStringExtra(NotificationService.INTENT_EXTRA_NOTIFICATION_TAG);
        if (tag != null) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(tag,
                    getIntent().getIntExtra(NotificationService.INTENT_EXTRA_NOTIFICATION_ID, 0));
        }

        // On recreation the framework restores the fragment itself, so adding it again would stack
        // a second one.
        if (savedInstanceState == null) {
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new PrefsFragment())
                    .commit();
        }
    }
}
