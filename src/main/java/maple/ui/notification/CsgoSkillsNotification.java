/*
 * Builds and posts the app's status-bar notification for incoming messages; tapping it opens
 * MainActivity. Every notification is posted under the same tag and id, so a new message replaces
 * the one already showing instead of stacking. cancel removes it when it is given that same id.
 */
package maple.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.mapleapps.android.R;

import hugo.weaving.DebugLog;

import maple.ui.main.MainActivity;

public class CsgoSkillsNotification {

    private static final String NOTIFICATION_TAG = "NewStats";
    /**
     * Shared by every notify call, so only one notification from this class is visible at a time.
     */
    private static final int NOTIFICATION_ID = 14;

    private static final String TYPE_TWITCH_SESSION = "twitch-reminder";

    @DebugLog
    public static void notify(final Context context, @Nullable String title, String msg, String type) {
        final Resources res = context.getResources();
        if (title == null) {
            title = res.getString(R.string.launcher_name);
        }
        final Intent intent = new Intent(context, MainActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes it on
        // each call.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        int color = res.getColor(R.color.orange);

        // Only the twitch-reminder type changes the accent color; a null type or any other type
        // keeps orange.
        if (type != null) {
            if (type.equals(TYPE_TWITCH_SESSION)) {
                color = res.getColor(R.color.twitch);
            }
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setContentTitle(title)
                .setColor(color)
                .setContentText(msg)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setTicker(msg)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // A 31-character message gets the expanded big-text style, with its summary line repeating
        // the message; a message of exactly 30 characters keeps the plain style set above.
        if (msg.length() > 30) {
            NotificationCompat.BigTextStyle showBigTextStyle = new NotificationCompat.BigTextStyle();
            showBigTextStyle.setBigContentTitle(title);
            showBigTextStyle.setSummaryText(msg);
            builder.setStyle(showBigTextStyle);
        }

        notify(context, builder.build(), NOTIFICATION_ID);
    }

    private static void notify(final Context context, final Notification notification, int id) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_TAG, id, notification);
    }

    public static void cancel(final Context context, int id) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_TAG, id);
    }

}
