// Stand-in for the Google Play services AppIndexApi (not served by any registry): only start/end.
// Nothing is indexed remotely: start records the action as being viewed, end removes it again,
// both are logged; getActiveActions() shows what is currently started.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppIndexApi {

    private static final String TAG = "AppIndex";

    private final List<Action> mActive = new ArrayList<Action>();

    AppIndexApi() {
    }

    public synchronized void start(GoogleApiClient client, Action action) {
        mActive.add(action);
        Log.d(TAG, "start (connected=" + client.isConnected() + "): " + action);
    }

    public synchronized void end(GoogleApiClient client, Action action) {
        boolean found = mActive.remove(action);
        Log.d(TAG, "end (connected=" + client.isConnected() + ", started=" + found + "): " + action);
    }

    public synchronized List<Action> getActiveActions() {
        return Collections.unmodifiableList(new ArrayList<Action>(mActive));
    }
}
