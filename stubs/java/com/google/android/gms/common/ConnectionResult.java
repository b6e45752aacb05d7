// Stand-in for the Google Play services ConnectionResult (not served by any registry): only the
// SUCCESS code.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
