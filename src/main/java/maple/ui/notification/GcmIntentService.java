/*
 * Receives push messages handed over by GcmBroadcastReceiver, shows a notification for ordinary
 * messages that carry text, then releases the receiver's hold and stops itself. Each start request
 * is handled synchronously in onStartCommand. The intent is kept in a field so that
 * releaseBroadcastReceiver can pass it back to the receiver.
 */
package maple.ui.notification;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import hugo.weaving.DebugLog;

import javax.inject.Inject;

import maple.MapleApplication;
import maple.data.Backend;
import maple.data.Preferences;

import timber.log.Timber;

public class GcmIntentService extends Service {

    @Inject
    Backend mBackend;
    @Inject
    Gson mGson;
    @Inject
    Preferences mPreferences;

    Intent intent;

    @Override
    public void onCreate() {
        super.onCreate();

        // Fills the @Inject fields once per service instance, before any start request is handled.
        MapleApplication.get(this).inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // Not sticky: if the process is killed, the system does not restart the service to
        // redeliver with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @DebugLog
    protected void handleIntent(Intent intent) {
        this.intent = intent;
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Every intent releases the receiver and stops the service once handled.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                releaseBroadcastReceiver();
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                releaseBroadcastReceiver();
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                Timber.d("received extras: " + extras.toString());
                String title = extras.getString("title");
                String message = extras.getString("msg");
                String type = extras.getString("type");

                // Only the text is required; a null title or type is handled by the notification
                // builder's defaults.
                if (message != null) {
                    showNotification(title, message, type);
                }
                releaseBroadcastReceiver();
            } else {
                releaseBroadcastReceiver();
            }
        } else {
            releaseBroadcastReceiver();
        }
    }

    private void showNotification(String title, String msg, String type) {
        CsgoSkillsNotification.notify(this, title, msg, type);
    }

    private void releaseBroadcastReceiver() {
        // Passes the stored intent so the receiver can release what it held for this delivery.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
        stopSelf();
    }

}
