// Stand-in for the Google Play services GooglePlayServicesUtil (not served by any registry): only
// isGooglePlayServicesAvailable. The stand-in services in this tree are always present, so it
// answers ConnectionResult.SUCCESS.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
