// Stand-in for the InMobi 4.x IMNativeListener (not served by any registry): the two callbacks
// of a native ad request.
package com.inmobi.monetization;

public interface IMNativeListener {
    void onNativeRequestSucceeded(IMNative nativeAd);

    void onNativeRequestFailed(IMErrorCode errorCode);
}
