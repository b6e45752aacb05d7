/*
 * Requests a native ad and passes it to the AdListener along with an AdObject parsed from the ad's
 * JSON content by Gson. getAd starts a request whose callbacks go to the inner nativeListener; the
 * class's own listener methods do nothing. On an internal error it calls getAd again after 300 ms,
 * at most four times over the life of the AdManager.
 */
package maple.ui.ads;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMNative;
import com.inmobi.monetization.IMNativeListener;

import maple.data.model.ads.AdObject;

public class AdManager implements IMNativeListener {

    /**
     * Counts retries, not attempts, so one ad can be requested up to five times in total.
     */
    private static final int MAX_RETRIES = 4;

    AdListener listener;
    Gson gson;
    IMNative nativeAd;
    int retries = 0;

    public AdManager(Gson gson, AdListener listener) {
        this.listener = listener;
        this.gson = gson;

    }

    public void getAd() {
        nativeAd = new IMNative(nativeListener);
        nativeAd.loadAd();
    }

    IMNativeListener nativeListener = new IMNativeListener() {

        @Override
        public void onNativeRequestSucceeded(IMNative nativeAd) {
            if (nativeAd != null) {
                AdObject ad = gson.fromJson(nativeAd.getContent(), AdObject.class);
                listener.onAdRetrieved(nativeAd, ad);
            }
        }

        @Override
        public void onNativeRequestFailed(IMErrorCode errorCode) {
            Log.e("INMOBI", "native ad failed: " + errorCode);
            if (errorCode == IMErrorCode.INTERNAL_ERROR && retries < MAX_RETRIES) {
                retries++;
                // Handler binds to the calling thread's looper, so this failure callback must
                // arrive on a looper thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAd();
                    }
                }, 300);
            }
        }
    };

    @Override
    public void onNativeRequestSucceeded(IMNative imNative) {

    }

    @Override
    public void onNativeRequestFailed(IMErrorCode imErrorCode) {

    }

    public interface AdListener {
        void onAdRetrieved(IMNative nativeAd, AdObject ad);
    }
}
