/*
 * Settings screen built from an XML resource, covering plan reminder notifications. A
 * shared-preference listener, registered in onCreate and removed in onDestroy, reacts to changes
 * of the reminder option or reminder day: it reschedules the NotificationService alarm, and for
 * the option it also updates the display and logs enable or disable analytics. The reminder time
 * is stored as an "hours:minutes" string and is edited through a TimePickerDialog opened from
 * onPreferenceTreeClick. Each time change is saved, shown as a short locale time, rescheduled and
 * logged.
 */
package maple.ui.preferences;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import com.mapleapps.android.R;

import java.util.Calendar;

import maple.Analytics;
import maple.data.Preferences;
import maple.ui.plan.NotificationService;

public class PrefsFragment extends PreferenceFragment {

    SharedPreferences mPreferences;

    /**
     * Kept in a field so the same instance stays reachable while registered and can be
     * unregistered in onDestroy.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if(key.equals("prefs_plan_notification_options")) {
                onReminderOptionSet(sharedPreferences.getString(key, ""));

                NotificationService.scheduleAlarm(getActivity());

                // Only the value "off" counts as disabled; any other value is logged as enabled.
                if(sharedPreferences.getString(key, "").equals("off")) {
                    logDisableEvent();
                }
                else {
                    logEnableEvent();
                }
            }
            else if(key.equals("prefs_plan_notification_day")) {
                NotificationService.scheduleAlarm(getActivity());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mPreferences.registerOnSharedPreferenceChangeListener(mListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Preference reminderTime = findPreference("prefs_plan_notification_time");
        String timeString = Preferences.getPlanReminderTime(getActivity());
        reminderTime.setSummary(formatTime(timeString));
        initReminderOptions();
    }

    private void initReminderOptions() {
        // An empty value means the option was never set, so it is seeded from the legacy on/off
        // setting. The listener is already registered in onCreate, so this write also triggers the
        // display update, the alarm reschedule and the analytics event.
        if(mPreferences.getString("prefs_plan_notification_options", "").equals("")) {
            // migrate from the legacy on/off reminder setting
            mPreferences.edit().putString("prefs_plan_notification_options", Preferences.getPlanReminderEnabledLegacy(getActivity()) ? "daily" : "off").apply();
        }
        else {
            onReminderOptionSet(mPreferences.getString("prefs_plan_notification_options", ""));
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, @NonNull final Preference preference) {
        boolean handled = false;

        if(preference.getKey().equals("prefs_plan_notification_time")) {
            String timeString = Preferences.getPlanReminderTime(getActivity());
            // The stored string is split into hour and minute to preset the picker, so "7:30"
            // opens at 7 and 30.
            String[] parts = timeString.split(":");

            TimePickerDialog dialog = new TimePickerDialog(getActivity(), 0, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    preference.setSummary(formatTime(hourOfDay, minute));
                    Preferences.setPlanReminderTime(getActivity(), hourOfDay, minute);

                    NotificationService.scheduleAlarm(getActivity());

                    logTimeChangedEvent(hourOfDay, minute);
                }
            }, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), DateFormat.is24HourFormat(getActivity()));
            dialog.show();
        }
        else {
            handled = super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        return handled;
    }

    private void onReminderOptionSet(String pref) {
        ReminderOptionsPreference reminderOptions = (ReminderOptionsPreference) findPreference("prefs_plan_notification_options");
        reminderOptions.setEntry(pref);

        // The day preference is enabled for any value except "daily", including "off".
        findPreference("prefs_plan_notification_day").setEnabled(!reminderOptions.getValue().equals("daily"));
    }

    private void logTimeChangedEvent(int hourOfDay, int minute) {
        Analytics.logNotificationTimeSetEvent(getActivity(), hourOfDay, minute);
    }

    private void logEnableEvent() {
        Analytics.logRetentionEvent(getActivity(), getString(R.string.event_action_training_notification_enabled), null, true);
        Analytics.logNotificationEnabledState(getActivity(), true);
    }

    private void logDisableEvent() {
        Analytics.logRetentionEvent(getActivity(), getString(R.string.event_action_training_notification_disabled), null, true);
        Analytics.logNotificationEnabledState(getActivity(), false);
    }

    private String formatTime(String time) {
        String[] parts = time.split(":");
        return formatTime(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }

    /**
     * Uses today's date with the given hour and minute and seconds set to zero, then formats the
     * result in the default locale's short time style. For example, 18 and 5 gives "6:05 PM" under
     * a US locale.
     */
    private String formatTime(int hours, int minutes) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hours);
        c.set(Calendar.MINUTE, minutes);
        c.set(Calendar.SECOND, 0);

        java.text.DateFormat dateFormat = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT);
        return dateFormat.format(c.getTime());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPreferences.unregisterOnSharedPreferenceChangeListener(mListener);
    }
}
