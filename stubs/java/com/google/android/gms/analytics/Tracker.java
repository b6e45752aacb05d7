// Stand-in for the Google Play services analytics Tracker (not served by any registry): only
// send(Map). Hits are kept in memory (this tracker's list and its GoogleAnalytics' list) and
// logged; they are dropped while the app is opted out.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics mAnalytics;
    private final String mTrackingId;
    private final List<Map<String, String>> mSentHits = new ArrayList<Map<String, String>>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        mAnalytics = analytics;
        mTrackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        if (!mAnalytics.record(hit)) {
            Log.d(GoogleAnalytics.TAG, "opted out, hit dropped: " + hit);
            return;
        }
        synchronized (mSentHits) {
            mSentHits.add(hit);
        }
        Log.d(GoogleAnalytics.TAG, mTrackingId + " hit: " + hit);
    }

    public List<Map<String, String>> getSentHits() {
        synchronized (mSentHits) {
            return Collections.unmodifiableList(new ArrayList<Map<String, String>>(mSentHits));
        }
    }
}
