/*
 * Shows the training reminder and schedules the next one. An alarm starts this service,
 * onHandleIntent posts a notification when reminders are enabled and no session was completed on
 * today's day of the year, then scheduleAlarm sets a single alarm for the next configured daily,
 * weekly or monthly time that starts the service again. Because each run sets the following alarm,
 * the chain continues until reminders are disabled, after which scheduleAlarm sets nothing new.
 */
package maple.ui.plan;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.mapleapps.android.R;

import java.util.Calendar;

import maple.Analytics;
import maple.data.Preferences;
import maple.ui.main.MainActivity;
import maple.ui.preferences.PrefsActivity;

public class NotificationService extends IntentService {

    /**
     * Both extras go on the notification intents so PlanActivity can recognise a click on this
     * notification.
     */
    public static String INTENT_EXTRA_NOTIFICATION_TAG = "INTENT_EXTRA_NOTIFICATION_TAG";
    public static String INTENT_EXTRA_NOTIFICATION_ID = "INTENT_EXTRA_NOTIFICATION_ID";

    public static int NOTIFICATION_ID = 1;
    public static String NOTIFICATION_TAG = "reminder";

    public NotificationService(String name) {
        super(name);
    }

    /**
     * Android creates services through a public no-argument constructor; the empty string is only
     * the worker thread's name.
     */
    public NotificationService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // Rescheduling runs after the notification, so the next alarm is set even when none is
        // shown today.
        showNotification();
        scheduleAlarm(this);
    }

    private void showNotification() {
        if (!Preferences.getPlanReminderEnabled(this)) return;

        Calendar calendar = Calendar.getInstance();

        // Only the day of year is compared: a last session on day 120 with today being day 121
        // shows the reminder, while day 121 on both suppresses it.
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTime(Preferences.getLastTrainingSessionCompleteTime(this));
        int lastSessionDay = calendar.get(Calendar.DAY_OF_YEAR);

        if (today != lastSessionDay) {
            Intent openPlanIntent = new Intent(this,
                    PlanActivity.class);
            openPlanIntent.putExtra(INTENT_EXTRA_NOTIFICATION_TAG, NOTIFICATION_TAG);
            openPlanIntent.putExtra(INTENT_EXTRA_NOTIFICATION_ID, NOTIFICATION_ID);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds the parent activities declared for PlanActivity beneath it, so Back from the
            // plan does not leave the app.
            stackBuilder.addParentStack(PlanActivity.class);
            stackBuilder.addNextIntent(openPlanIntent);

            PendingIntent viewPendingIntent =
                    stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent editIntent = new Intent(this, PrefsActivity.class);
            editIntent.putExtra(INTENT_EXTRA_NOTIFICATION_TAG, NOTIFICATION_TAG);
            editIntent.putExtra(INTENT_EXTRA_NOTIFICATION_ID, NOTIFICATION_ID);

            TaskStackBuilder stackBuilderEdit = TaskStackBuilder.create(this);
            // MainActivity sits under PrefsActivity so Back from the settings action lands in the
            // main screen.
            stackBuilderEdit.addNextIntent(new Intent(this, MainActivity.class));
            stackBuilderEdit.addNextIntent(editIntent);

            PendingIntent editPendingIntent =
                    stackBuilderEdit.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder notification =
                    new NotificationCompat.Builder(this);
            notification
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setContentIntent(viewPendingIntent)
                    .setColor(getResources().getColor(R.color.blue))
                    .setSmallIcon(R.drawable.ic_stat_notify)
                    .setAutoCancel(true)
                    .setContentTitle(getString(R.string.launcher_name))
                    .setContentText(getString(R.string.plan_reminder_notification_text))
                    .addAction(R.drawable.ic_prefs_white_32,
                            getString(R.string.plan_reminder_notification_action_settings),
                            editPendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(
                            Context.NOTIFICATION_SERVICE);

            // Reusing the same tag and id replaces any earlier reminder instead of stacking a new
            // one.
            notificationManager.notify(NOTIFICATION_TAG, NOTIFICATION_ID, notification.build());
            Analytics.logRetentionEvent(this,
                    getString(R.string.event_action_training_notification_sent),
                    null, true);
        }
    }

    public static void scheduleAlarm(Context context) {
        if (!Preferences.getPlanReminderEnabled(context)) return;

        // The stored time must look like hour:minute, e.g. "19:30" gives hour 19 and minute 30; a
        // string without a colon throws here.
        String timeStrings[] = Preferences.getPlanReminderTime(context).split(":");
        int hour = Integer.parseInt(timeStrings[0]);
        int minute = Integer.parseInt(timeStrings[1]);

        Calendar calendar = Calendar.getInstance();
        // now is the current time with its milliseconds set to 1, and the target is second 1 of
        // the chosen minute.
        calendar.set(Calendar.MILLISECOND, 1);
        long now = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 1);
        String option = Preferences.getPlanReminderOption(context);

        // Weekly moves to the chosen weekday in the current week; monthly moves to the first such
        // weekday of the current month.
        if (option.equals("weekly")) {
            calendar.set(Calendar.DAY_OF_WEEK, Preferences.getPlanReminderDay(context));
        } else if (option.equals("monthly")) {
            calendar.set(Calendar.DAY_OF_WEEK, Preferences.getPlanReminderDay(context));
            calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
        }

        long specific = calendar.getTimeInMillis();
        // A target not after now is moved to the next period, e.g. daily at 08:00 when it is 09:00
        // becomes 08:00 tomorrow.
        if (specific <= now) {
            if (option.equals("weekly")) {
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
            } else if (option.equals("monthly")) {
                calendar.add(Calendar.MONTH, 1);
                // Adding a month keeps the day of month, so the first matching weekday is set
                // again for the new month.
                calendar.set(Calendar.DAY_OF_WEEK, Preferences.getPlanReminderDay(context));
                calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
            } else {
                calendar.add(Calendar.DATE, 1);
            }
        }

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(context, NotificationService.class);
        // The same intent and request code each time give an equal PendingIntent, so set replaces
        // any alarm still pending rather than adding a second.
        PendingIntent alarmPendingIntent = PendingIntent.getService(context, 0, alarmIntent, 0);
        // RTC_WAKEUP uses wall-clock time and wakes the device; from API 19 set is inexact and may
        // fire somewhat later.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmPendingIntent);
    }
}
