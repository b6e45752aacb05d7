// Stand-in for the Google Play services analytics API (not served by any registry): only the
// members this app calls. Nothing leaves the device: activity starts/stops and the hits sent
// through its trackers are kept in memory (readable through the getters) and logged.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    static final String TAG = "GoogleAnalytics";

    private static GoogleAnalytics sInstance;

    private final List<String> mActivityReports = new ArrayList<String>();
    private final List<Map<String, String>> mSentHits = new ArrayList<Map<String, String>>();
    private boolean mAppOptOut;

    private GoogleAnalytics() {
    }

    /** One instance per process, so trackers kept by the app always share its opt-out and hits. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public synchronized void reportActivityStart(Activity activity) {
        report("start " + activity.getClass().getName());
    }

    public synchronized void reportActivityStop(Activity activity) {
        report("stop " + activity.getClass().getName());
    }

    private void report(String entry) {
        mActivityReports.add(entry);
        Log.d(TAG, "activity " + entry);
    }

    /** Tracker configured by an XML resource (as R.xml.analytics). */
    public Tracker newTracker(int configResId) {
        return new Tracker(this, "res:" + configResId);
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /** While opted out, every tracker drops its hits. */
    public synchronized void setAppOptOut(boolean optOut) {
        mAppOptOut = optOut;
    }

    public synchronized boolean getAppOptOut() {
        return mAppOptOut;
    }

    /** "start <activity class>" / "stop <activity class>", in order. */
    public synchronized List<String> getActivityReports() {
        return Collections.unmodifiableList(new ArrayList<String>(mActivityReports));
    }

    /** Hits sent through any tracker of this instance, in order. */
    public synchronized List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(mSentHits));
    }

    /** Called by Tracker; false when the hit was dropped. */
    synchronized boolean record(Map<String, String> hit) {
        if (mAppOptOut) {
            return false;
        }
        mSentHits.add(hit);
        return true;
    }
}
