/*
 * Entry screen for the training plan. onCreate only logs a click when launched from the reminder
 * notification, and the layout is chosen once the user arrives in onUserAquired: users without a
 * plan subscription see an onboarding screen whose start button shows the plan and opens the
 * reminder settings, while others go straight to the plan.
 */
package maple.ui.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mapleapps.android.R;

import maple.Analytics;
import maple.data.model.user.User;
import maple.ui.BaseActivity;
import maple.ui.preferences.PrefsDialogActivity;

public class PlanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Extras are null when the activity is launched without any; a missing id reads as 0 and
        // fails the match while NOTIFICATION_ID is 1.
        if (bundle != null) {
            String tag = bundle.getString(NotificationService.INTENT_EXTRA_NOTIFICATION_TAG);
            int id = bundle.getInt(NotificationService.INTENT_EXTRA_NOTIFICATION_ID);
            if (NotificationService.NOTIFICATION_ID == id &&
                    NotificationService.NOTIFICATION_TAG.equals(tag)) {

                Analytics.logRetentionEvent(this,
                        getString(R.string.event_action_training_notification_clicked),
                        null, true);
            }
        }
    }

    private void showPlanFragment() {
        setContentView(R.layout.activity_frame);
        // After recreation the fragment manager restores an added PlanFragment before this layout
        // exists, so its view is in no container; replace drops it for a new one that shows.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new PlanFragment())
                .commit();
    }

    private void showSetReminderDialog() {
        startActivity(new Intent(this, PrefsDialogActivity.class));
    }

    @Override
    protected void onUserAquired(User user) {
        super.onUserAquired(user);
        // A null subscription is treated as a user who has not started the plan yet.
        if (user.getPlanSubscription() == null) {
            setContentView(R.layout.plan_onboarding);
            findViewById(R.id.button_start).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logActivationEvent(PlanActivity.this,
                            R.string.event_action_training_plan,
                            R.string.event_label_plan_start_free_trial);
                    showPlanFragment();
                    // Started after the plan fragment is shown, so closing the reminder dialog
                    // returns to the plan rather than the onboarding screen.
                    showSetReminderDialog();
                }
            });
        } else {
            showPlanFragment();
        }

    }
}
