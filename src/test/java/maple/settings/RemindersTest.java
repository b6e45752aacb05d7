/*
 * Drives the plan reminder end to end under Robolectric: choosing an option in settings arms an
 * alarm, firing that alarm runs the notification service, and a boot broadcast arms it again. The
 * shadow alarm manager is read to check when the alarm is due, and the shadow notification manager
 * is read to check what was posted. Some tests choose options through the settings screen, while
 * others write the preference directly and schedule the alarm in code. fireAlarm stands in for the
 * system delivering the alarm, so a test only needs to arm an alarm before calling it.
 */
package maple.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.mapleapps.android.R;

import java.util.Calendar;

import maple.AppTest;
import maple.data.Preferences;
import maple.ui.main.MainActivity;
import maple.ui.plan.NotificationService;
import maple.ui.plan.PlanActivity;
import maple.ui.preferences.PrefsActivity;
import maple.ui.preferences.PrefsDialogActivity;
import maple.ui.preferences.PrefsFragment;
import maple.ui.preferences.ReminderOptionsPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

public class RemindersTest extends AppTest {

    /**
     * The test application; every system service below is looked up from it, so the alarms and
     * notifications checked are the ones the app's own code used.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives access to Robolectric's record of scheduled alarms, which the real AlarmManager does
     * not expose.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Follows the real path to settings: the home screen's Settings menu item starts
     * PrefsActivity, and the preference fragment is read from its container.
     */
    private PrefsFragment openSettingsFromMenu() throws Exception {
        final MainActivity main = openHome();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        PrefsActivity prefs = next(main, PrefsActivity.class);
        return (PrefsFragment) prefs.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Fires the armed alarm: the service its PendingIntent names handles that intent. */
    private void fireAlarm() {
        // The alarm's PendingIntent keeps the intent it wraps, so the test can check which
        // component the alarm targets and then deliver that intent itself.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        // handleIntent runs the service's work on the test thread, so the notification and the
        // re-armed alarm exist as soon as this returns.
        Robolectric.buildIntentService(NotificationService.class, intent).create().handleIntent();
    }

    /**
     * commit writes synchronously, so the value is visible to code that reads the preference right
     * after this call.
     */
    private void setOption(String option) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(Preferences.PREFERENCE_REMINDER_OPTIONS, option).commit();
    }

    @Test
    public void menuSettingsWeeklyOnDayAndTimeArmsAlarmThen() throws Exception {
        // Sets weekly on Tuesday at 07:30; the alarm must be the next Tuesday at that time, at
        // most one week ahead.
        PrefsFragment fragment = openSettingsFromMenu();

        ((ReminderOptionsPreference) fragment.findPreference("prefs_plan_notification_options")).setValue("weekly");
        ((ListPreference) fragment.findPreference("prefs_plan_notification_day")).setValue(String.valueOf(Calendar.TUESDAY));
        // A click on the time preference opens a TimePickerDialog, which is then the latest dialog
        // shown.
        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(),
                fragment.findPreference("prefs_plan_notification_time"));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK button posted to the main looper, so the alarm has been rescheduled
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        long at = alarms().getNextScheduledAlarm().triggerAtTime;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at);
        assertEquals(Calendar.TUESDAY, c.get(Calendar.DAY_OF_WEEK));
        assertEquals(7, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, c.get(Calendar.MINUTE));
        // For example, on a Wednesday at 09:00 the alarm is six days away; on a Tuesday after
        // 07:30 it is just under seven days away.
        assertTrue(at > System.currentTimeMillis());
        // 7 × 24 × 3600 × 1000 = 604,800,000 ms, one week.
        assertTrue(at <= System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        assertEquals("Weekly", fragment.findPreference("prefs_plan_notification_options").getSummary());
        assertTrue(fragment.findPreference("prefs_plan_notification_day").isEnabled());

        // monthly: the first such weekday of this month or, once that has passed, of the next
        Calendar first = Calendar.getInstance();
        // Picking the weekday that the 1st of this month falls on makes the first such weekday of
        // any month fall within days 1 to 7, whichever month the alarm lands in.
        first.set(Calendar.DAY_OF_MONTH, 1);
        ((ListPreference) fragment.findPreference("prefs_plan_notification_day")).setValue(String.valueOf(first.get(Calendar.DAY_OF_WEEK)));
        ((ReminderOptionsPreference) fragment.findPreference("prefs_plan_notification_options")).setValue("monthly");
        // Idles so the change of option reschedules the alarm before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        c.setTimeInMillis(alarms().getNextScheduledAlarm().triggerAtTime);
        assertEquals(first.get(Calendar.DAY_OF_WEEK), c.get(Calendar.DAY_OF_WEEK));
        assertTrue(c.get(Calendar.DAY_OF_MONTH) <= 7);
        assertTrue(c.getTimeInMillis() > System.currentTimeMillis());
    }

    @Test
    public void firstOpeningMigratesTheLegacySwitch() throws Exception {
        // The old on/off switch is set before settings are first opened; opening them must turn it
        // into the "off" option with no alarm armed.
        Preferences.setPlanReminderEnabled(app, false);
        PrefsFragment fragment = openSettingsFromMenu();
        assertEquals("off", Preferences.getPlanReminderOption(app));
        assertNull(alarms().getNextScheduledAlarm());

        // daily leaves no day to choose
        ((ReminderOptionsPreference) fragment.findPreference("prefs_plan_notification_options")).setValue("daily");
        // Choosing daily disables the day picker and arms an alarm at once, with no further step.
        assertFalse(fragment.findPreference("prefs_plan_notification_day").isEnabled());
        assertNotNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void alarmWithoutSessionTodayPostsReminderThatOpensPlan() throws Exception {
        // No training session is recorded as complete today, so the alarm must post a reminder.
        setOption("daily");
        NotificationService.scheduleAlarm(app);
        fireAlarm();

        // The reminder is looked up by the same tag and id the service posts it with.
        Notification reminder = shadowOf(notifications()).getNotification(
                NotificationService.NOTIFICATION_TAG, NotificationService.NOTIFICATION_ID);
        assertNotNull(reminder);
        assertEquals(app.getString(R.string.plan_reminder_notification_text),
                shadowOf(reminder).getContentText().toString());
        // Tapping the reminder's body starts PlanActivity.
        reminder.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PlanActivity.class.getName(), opened.getComponent().getClassName());
        // the next reminder is armed
        assertNotNull(alarms().getNextScheduledAlarm());

        // its settings action opens the settings, which clear the reminder
        reminder.actions[0].actionIntent.send();
        // The reminder's first action, sent just above, must start PrefsActivity.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(PrefsActivity.class.getName(), settings.getComponent().getClassName());
        // setup takes the settings through their lifecycle with that intent; afterwards no
        // notification may remain.
        Robolectric.buildActivity(PrefsActivity.class, settings).setup();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void dialogShowsTheSettingsUntilDone() {
        // The dialog activity shows the same settings fragment, and its Done button finishes it.
        PrefsDialogActivity dialog = Robolectric.buildActivity(PrefsDialogActivity.class).setup().get();
        PrefsFragment fragment = (PrefsFragment) dialog.getFragmentManager().findFragmentById(R.id.container);
        assertNotNull(fragment.findPreference("prefs_plan_notification_options"));
        dialog.findViewById(R.id.button_done).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void alarmAfterSessionDoneTodayPostsNothing() {
        setOption("daily");
        // A session marked complete now makes the fired alarm post nothing, yet the next alarm is
        // still armed.
        Preferences.setLastTrainingSessionCompleteTimeNow(app);
        NotificationService.scheduleAlarm(app);
        fireAlarm();

        assertEquals(0, shadowOf(notifications()).size());
        assertNotNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void bootRearmsTheAlarm() {
        // The option is stored but nothing is scheduled, so any alarm found afterwards comes from
        // the boot broadcast.
        setOption("daily");
        assertNull(alarms().getNextScheduledAlarm());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling delivers the broadcast to its receiver before the alarm is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(alarms().getNextScheduledAlarm());
    }
}
