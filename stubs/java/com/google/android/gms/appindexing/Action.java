// Stand-in for the Google Play services app indexing Action (not served by any registry): only
// newAction(type, title, webUrl, appUri) and TYPE_VIEW. A plain value; equal when all parts match.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private final String mType;
    private final String mTitle;
    private final Uri mWebUrl;
    private final Uri mAppUri;

    private Action(String type, String title, Uri webUrl, Uri appUri) {
        mType = type;
        mTitle = title;
        mWebUrl = webUrl;
        mAppUri = appUri;
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action(type, title, webUrl, appUri);
    }

    public String getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public Uri getWebUrl() {
        return mWebUrl;
    }

    public Uri getAppUri() {
        return mAppUri;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Action)) {
            return false;
        }
        Action a = (Action) o;
        return eq(mType, a.mType) && eq(mTitle, a.mTitle) && eq(mWebUrl, a.mWebUrl) && eq(mAppUri, a.mAppUri);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{mType, mTitle, mWebUrl, mAppUri});
    }

    @Override
    public String toString() {
        return mType + " \"" + mTitle + "\" " + mWebUrl + " " + mAppUri;
    }
}
