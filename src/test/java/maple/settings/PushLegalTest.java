/*
 * Tests for push registration and delivery, and for the legal and attribution screens opened from
 * the home menu. The push tests read the device's registrations from the backend's /user/push
 * endpoint, then send a receive broadcast and follow it through the receiver and GcmIntentService
 * to the posted notification. The legal test long-presses the team text to switch analytics
 * opt-out on and then off again, and the attributions test searches the library list for the
 * Retrofit entry.
 */
package maple.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.mapleapps.android.R;
import com.mikepenz.aboutlibraries.ui.LibsActivity;

import maple.AppTest;
import maple.ui.LegalActivity;
import maple.ui.main.MainActivity;
import maple.ui.notification.GcmIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPowerManager;

public class PushLegalTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The push registrations the stand-in server keeps for this device user. */
    private static JsonArray serverPushRegistrations() throws Exception {
        // The endpoint answers with a JSON array with one object per registration.
        return JsonParser.parseString(http("GET", api() + "/user/push", null)).getAsJsonArray();
    }

    @Test
    public void startStoresPushRegistrationOnServer() throws Exception {
        openHome();
        idleUntil(() -> serverPushRegistrations().size() > 0);
        JsonArray push = serverPushRegistrations();
        // Exactly one registration, even though the wait above asked only for more than none.
        assertEquals(1, push.size());
        assertEquals("android", push.get(0).getAsJsonObject().get("platform").getAsString());
        assertFalse(push.get(0).getAsJsonObject().get("token").getAsString().isEmpty());
    }

    @Test
    public void pushMessagePostsNotificationThatOpensHome() throws Exception {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName())
                .putExtra("msg", "Your weekly stats are ready")
                .putExtra("title", "New stats");
        app.sendBroadcast(push);
        // Running the main looper delivers the broadcast to the app's receiver.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // The receiver starts the service while holding a wake lock.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The started service is only recorded, so it is built with that intent and run by hand.
        Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);

        // The notification is looked up by the tag and id the service posts it under.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("NewStats", 14);
        assertNotNull(n);
        assertEquals("New stats", shadowOf(n).getContentTitle().toString());
        assertEquals("Your weekly stats are ready", shadowOf(n).getContentText().toString());
        // Sending the content intent must start the home screen.
        n.contentIntent.send();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the service completed the wakeful intent
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void legalShowsTextsAndTeamWhoseLongPressSwitchesAnalytics() throws Exception {
        final MainActivity main = openHome();
        // The menu selection is called directly with a RoboMenuItem carrying the legal item's id.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_legal));
        LegalActivity legal = next(main, LegalActivity.class);
        TextView team = (TextView) legal.findViewById(R.id.team);
        assertEquals(legal.getString(R.string.legal_team), team.getText().toString());

        team.performLongClick();
        assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());
        // A second long press turns the opt-out back off, so each press toggles it.
        team.performLongClick();
        assertFalse(GoogleAnalytics.getInstance(app).getAppOptOut());
    }

    @Test
    public void attributionsListTheLibraries() throws Exception {
        final MainActivity main = openHome();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_attributions));
        LibsActivity libs = next(main, LibsActivity.class);
        assertEquals(main.getString(R.string.action_attributions), libs.getTitle().toString());
        boolean found = false;
        // The library list is found by searching the whole window, not by id.
        ListView entries = findList(libs.getWindow().getDecorView());
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            // |= keeps found true once any row's text equals the entry exactly, em dash included.
            found |= entries.getAdapter().getItem(i).toString()
                    .equals("Retrofit \u2014 Square, Inc. (Apache License 2.0)");
        }
        assertTrue(found);
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when the tree has
     * none.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
