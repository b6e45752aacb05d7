/*
 * Broadcast receiver that reschedules the NotificationService alarm whenever it gets a broadcast,
 * then injects its Preferences field. Scheduling runs first, so it does not depend on injection.
 */
package maple.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import maple.MapleApplication;
import maple.data.Preferences;
import maple.ui.plan.NotificationService;

public class InitAlarmReceiver extends BroadcastReceiver {

    @Inject Preferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationService.scheduleAlarm(context);
        MapleApplication.get(context).inject(this);
    }

}
