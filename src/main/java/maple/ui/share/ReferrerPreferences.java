/*
 * Keeps referrer state in a private SharedPreferences file: whether the install was reported, the
 * referrer string, and the share URL, token and recruit count. Every key is prefixed with the file
 * name.
 */
package maple.ui.share;

import android.content.Context;
import android.content.SharedPreferences;

public class ReferrerPreferences {

    private static final String NAME = "ReferrerPreferences";

    private static final String KEY_DID_REPORT = NAME + ".KEY_DID_REPORT";
    private static final String KEY_REFERRER = NAME + ".KEY_REFERRER";
    private static final String KEY_SHARE_POINTS = NAME + ".KEY_SHARE_POINTS";
    private static final String KEY_SHARE_KEY = NAME + ".KEY_SHARE_KEY";
    private static final String KEY_SHARE_URL = NAME + ".KEY_SHARE_URL";

    /**
     * Cached after the first call, so later contexts are ignored.
     */
    private static SharedPreferences preferences;

    private static SharedPreferences getPreferences(Context context) {
        if(preferences == null) {
            preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static boolean didReportBack(Context context) {
        return getPreferences(context).getBoolean(KEY_DID_REPORT, false);
    }

    public static void setDidReportBack(Context context, boolean state) {
        // commit writes synchronously, so the flag is saved before the method returns.
        getPreferences(context).edit().putBoolean(KEY_DID_REPORT, state).commit();
    }

    public static String getReferrer(Context context) {
        return getPreferences(context).getString(KEY_REFERRER, null);
    }

    public static void setReferrer(Context context, String referrer) {
        getPreferences(context).edit().putString(KEY_REFERRER, referrer).commit();
    }

    /**
     * All three fields are staged on one editor and applied together, with the write happening
     * asynchronously.
     */
    public static void setShareData(Context context, ShareInfoResponse shareInfoResponse) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(KEY_SHARE_URL, shareInfoResponse.getShareUrl());
        editor.putString(KEY_SHARE_KEY, shareInfoResponse.getToken());
        editor.putInt(KEY_SHARE_POINTS, shareInfoResponse.getRecruitCount());
        editor.apply();
    }

    public static ShareInfoResponse getShareData(Context context) {
        String url = getPreferences(context).getString(KEY_SHARE_URL, null);
        // The URL alone decides whether cached data exists; a missing count reads as 0 and a
        // missing token as null.
        if(url == null)
            return null;
        else
            return new ShareInfoResponse(
                    getPreferences(context).getInt(KEY_SHARE_POINTS, 0),
                    getPreferences(context).getString(KEY_SHARE_KEY, null),
                    url
            );
    }
}
