package maple.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's details of one product (sku), as Google Play lists them.
 */
public class SkuDetails {

    private final String mSku;
    private final String mPrice;

    SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        mSku = o.getString("productId");
        mPrice = o.optString("price");
    }

    public String getSku() {
        return mSku;
    }

    /** The formatted price with its currency, e.g. "$0.99". */
    public String getPrice() {
        return mPrice;
    }
}
