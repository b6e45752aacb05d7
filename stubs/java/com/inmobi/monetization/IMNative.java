// Stand-in for the InMobi 4.x IMNative native ad (not served by any registry): only the members
// this app calls. Ad services are not rebuilt: loadAd() answers that there is no ad, by posting
// onNativeRequestFailed(IMErrorCode.NO_FILL) on the main looper; getContent() is null, as no ad is
// loaded. attachToView and handleClick keep what they are given and log it.
package com.inmobi.monetization;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import java.util.HashMap;

public class IMNative {

    private static final String TAG = "InMobi";

    private final IMNativeListener mListener;
    private ViewGroup mAttachedView;
    private HashMap<String, String> mLastClickParams;

    public IMNative(IMNativeListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "native ad request: no fill");
                if (mListener != null) {
                    mListener.onNativeRequestFailed(IMErrorCode.NO_FILL);
                }
            }
        });
    }

    /** The ad's JSON content; null, as no ad is ever filled. */
    public String getContent() {
        return null;
    }

    public void attachToView(ViewGroup view) {
        mAttachedView = view;
        Log.d(TAG, "native ad attached to " + view);
    }

    public void handleClick(HashMap<String, String> params) {
        mLastClickParams = params == null ? null : new HashMap<String, String>(params);
        Log.d(TAG, "native ad click " + params);
    }

    public ViewGroup getAttachedView() {
        return mAttachedView;
    }

    public HashMap<String, String> getLastClickParams() {
        return mLastClickParams;
    }
}
