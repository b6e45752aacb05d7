/*
 * Parses the purchase JSON once in the constructor and keeps the raw text and signature alongside
 * the fields it reads, all final.
 */
package maple.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as Google Play reports it: its purchase data (JSON) and the store's
 * signature over that data.
 */
public class Purchase {

    private final String mOriginalJson;
    private final String mSignature;
    private final String mSku;
    private final String mDeveloperPayload;
    private final String mToken;

    Purchase(String purchaseData, String signature) throws JSONException {
        JSONObject o = new JSONObject(purchaseData);
        mOriginalJson = purchaseData;
        mSignature = signature;
        // A missing productId throws JSONException, which the helper reports as
        // ERROR_BAD_RESPONSE; a missing payload or token reads as an empty string.
        mSku = o.getString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    /**
     * Package-private; the helper sends this token when consuming the purchase.
     */
    String getToken() {
        return mToken;
    }
}
