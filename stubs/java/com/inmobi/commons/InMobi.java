// Stand-in for the InMobi 4.x SDK entry point (not served by any registry): only
// initialize(Context, String). Ad services are not rebuilt; it keeps the app id and logs it.
package com.inmobi.commons;

import android.content.Context;
import android.util.Log;

public final class InMobi {

    private static volatile String sAppId;

    private InMobi() {
    }

    public static void initialize(Context context, String appId) {
        sAppId = appId;
        Log.d("InMobi", "initialized for " + context.getPackageName() + " with app id " + appId);
    }

    public static String getAppId() {
        return sAppId;
    }
}
