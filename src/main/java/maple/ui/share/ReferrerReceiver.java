package maple.ui.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives Google Play's install referrer (com.android.vending.INSTALL_REFERRER) and keeps it
 * until ReferrerBackend.reportThisInstallation reports it after the first sign-up.
 */
public class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            ReferrerPreferences.setReferrer(context, referrer);
        }
    }
}
