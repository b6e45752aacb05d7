/*
 * Sends Google Analytics events, each under one of four fixed categories: Retention, Revenue,
 * Activation or Referral. Every public method turns its resource ids into text and ends in the
 * five-argument send, which builds the event and hands it to one tracker that is made on first use
 * and shared by all calls. The boolean overloads first raise a per-event counter stored through
 * Preferences and send the new count as the value. A few methods instead read and update
 * first-time flags or training counts in Preferences before sending, so the order of those calls
 * decides what is reported.
 */
package maple;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mapleapps.android.R;

import maple.data.Preferences;
import maple.data.model.Training;
import maple.data.model.Tutorial;
import maple.util.SkuDetails;

/**
 * Reports events to Google Analytics, grouped by the funnel step they belong to. Int arguments
 * are string resource ids. A trailing boolean asks for the event to be counted on the device;
 * the count then goes along as the event's value. Nothing is sent while the user opts out.
 */
public final class Analytics {

    /**
     * These four strings are the only categories sent; renaming one splits the reports, and for
     * counted events it also starts a new stored counter, because the category is part of the
     * counter key.
     */
    private static final String RETENTION = "Retention";
    private static final String REVENUE = "Revenue";
    private static final String ACTIVATION = "Activation";
    private static final String REFERRAL = "Referral";

    /**
     * Created on first use and then kept for the life of the process.
     */
    private static Tracker sTracker;

    private Analytics() {
    }

    /**
     * Synchronized so that two threads logging at the same moment cannot each build a tracker; the
     * tracker's configuration comes from the analytics XML resource.
     */
    private static synchronized Tracker getTracker(Context context) {
        if (sTracker == null) {
            sTracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.analytics);
        }
        return sTracker;
    }

    /**
     * Label and value are optional: a null leaves that field unset on the hit rather than sending
     * an empty label or a zero.
     */
    private static void send(Context context, String category, String action, String label,
                             Long value) {
        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action);
        if (label != null) event.setLabel(label);
        if (value != null) event.setValue(value);
        getTracker(context).send(event.build());
    }

    /**
     * With count set, the counter keyed category:action:label is raised and its new value is sent,
     * so action A with label B under Retention uses the key Retention:A:B, and its third counted
     * event carries value 3. With count unset the value is null and is left off. A null label goes
     * into the key as the text null.
     */
    private static void send(Context context, String category, String action, String label,
                             boolean count) {
        send(context, category, action, label, count ? (long) Preferences.incrementTrackingEvent(
                context, category + ":" + action + ":" + label) : null);
    }

    /**
     * Throws Resources.NotFoundException for an id that is not a string resource, so every int
     * argument passed to the public methods must be an R.string id.
     */
    private static String text(Context context, int id) {
        return context.getString(id);
    }

    public static void logRetentionEvent(Context context, int action, int label) {
        send(context, RETENTION, text(context, action), text(context, label), null);
    }

    /**
     * The int is widened to long for the event value.
     */
    public static void logRetentionEvent(Context context, int action, int label, int value) {
        send(context, RETENTION, text(context, action), text(context, label), (long) value);
    }

    public static void logRetentionEvent(Context context, int action, int label, boolean count) {
        send(context, RETENTION, text(context, action), text(context, label), count);
    }

    public static void logRetentionEvent(Context context, int action, String label) {
        send(context, RETENTION, text(context, action), label, null);
    }

    /**
     * Takes the action as text, so no resource lookup is done for it.
     */
    public static void logRetentionEvent(Context context, String action, String label,
                                         boolean count) {
        send(context, RETENTION, action, label, count);
    }

    public static void logRetentionEvent(Context context, String action, String label, int value) {
        send(context, RETENTION, action, label, (long) value);
    }

    public static void logRevenueEvent(Context context, int action) {
        send(context, REVENUE, text(context, action), null, null);
    }

    public static void logRevenueEvent(Context context, int action, int label, boolean count) {
        send(context, REVENUE, text(context, action), text(context, label), count);
    }

    public static void logRevenueEvent(Context context, int action, int label, int value) {
        send(context, REVENUE, text(context, action), text(context, label), (long) value);
    }

    public static void logRevenueEvent(Context context, int action, String label, int value) {
        send(context, REVENUE, text(context, action), label, (long) value);
    }

    public static void logRevenueEvent(Context context, int action, String label, boolean count) {
        send(context, REVENUE, text(context, action), label, count);
    }

    public static void logActivationEvent(Context context, int action) {
        send(context, ACTIVATION, text(context, action), null, null);
    }

    public static void logActivationEvent(Context context, int action, int label) {
        send(context, ACTIVATION, text(context, action), text(context, label), null);
    }

    public static void logActivationEvent(Context context, int action, String label) {
        send(context, ACTIVATION, text(context, action), label, null);
    }

    public static void logReferralEvent(Context context, int action) {
        send(context, REFERRAL, text(context, action), null, null);
    }

    public static void logReferralEvent(Context context, String action, String label) {
        send(context, REFERRAL, action, label, null);
    }

    /**
     * Days go into the label and the price into the value, so 30 days at 499 sends the label 30
     * days with the value 499.
     */
    public static void logExtendSubscriptionEvent(Context context, int days, int price) {
        send(context, REVENUE, "Extend subscription", days + " days", (long) price);
    }

    /**
     * Labels the purchase with its SKU and sends no value.
     */
    public static void logInAppPurchase(Context context, SkuDetails details) {
        send(context, REVENUE, "In-app purchase", details.getSku(), null);
    }

    /** Tells the first look at the progress chart from the later ones. */
    public static void logTapProgressChart(Context context) {
        // The flag is read before it is cleared, so only the call that still finds it set labels
        // the tap first; every later call labels it again.
        boolean first = Preferences.isFirstProgressChart(context);
        Preferences.setFirstProgressChart(context, false);
        send(context, ACTIVATION, "Tap progress chart", first ? "first" : "again", null);
    }

    /** Tells the first submitted game from the later ones. */
    public static void logSubmitGame(Context context, String skillGroup) {
        // Read-then-clear picks the action: the call that finds the flag set sends Submit first
        // game, and later calls send Submit game, with the skill group as the label in both cases.
        boolean first = Preferences.isFirstGameSubmit(context);
        Preferences.setFirstGameSubmit(context, false);
        send(context, ACTIVATION, first ? "Submit first game" : "Submit game", skillGroup, null);
    }

    public static void logNotificationTimeSetEvent(Context context, int hour, int minute) {
        // Hour and minute are joined without padding, so 9 and 5 give the label 9:5.
        send(context, RETENTION, "Reminder time set", hour + ":" + minute, null);
    }

    public static void logNotificationEnabledState(Context context, boolean enabled) {
        send(context, RETENTION, "Reminder", enabled ? "enabled" : "disabled", null);
    }

    public static void logNewAppUser(Context context, String referrer) {
        send(context, REFERRAL, "New app user", referrer, null);
    }

    public static void logShare(Context context, String appLabel) {
        send(context, REFERRAL, "Share", appLabel, null);
    }

    public static void logTrainingStarted(Context context, String title) {
        // The count is raised before it is read, so the first start reports value 1.
        Preferences.incrementTrainingStarts(context);
        send(context, ACTIVATION, "Training started", title,
                (long) Preferences.getTrainingsStartedCount(context));
    }

    public static void logTrainingCompleted(Context context, String title) {
        // Same order as for starts: the completed count is read after the increment and sent as
        // the value.
        Preferences.incrementTrainingsCompleted(context);
        send(context, RETENTION, "Training completed", title,
                (long) Preferences.getTrainingsCompletedCount(context));
    }

    public static void logTrainingClicked(Context context, Training training) {
        send(context, ACTIVATION, "Training clicked", training.getTitle(), null);
    }

    public static void logTutorialClicked(Context context, Tutorial tutorial, Training training) {
        // Joins the two titles as training / tutorial so that the label shows which training the
        // tutorial belongs to.
        send(context, ACTIVATION, "Tutorial clicked",
                training.getTitle() + " / " + tutorial.getTitle(), null);
    }

    public static void logFeatureVote(Context context, String feature) {
        send(context, RETENTION, "Feature vote", feature, null);
    }
}
