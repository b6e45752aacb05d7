// Stand-in for the Google Play Store's in-app billing service (the service behind the action
// com.android.vending.billing.InAppBillingService.BIND, API version 3), declared in the app's
// manifest so that binding the billing action reaches it. It keeps its own price list and the
// purchases made through it, and answers unpaid: SKU details with the prices of its list, no owned
// purchases, and every purchase refused. Only code among the tests can switch it to paid (the
// package-private field "paid"); then a purchase goes through PurchaseActivity, the stand-in for
// the Play purchase screen, and stays owned until it is consumed.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class InAppBillingService extends Service {

    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";

    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_UNAVAILABLE = 4;
    static final int RESULT_DEVELOPER_ERROR = 5;
    static final int RESULT_ERROR = 6;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    static final String EXTRA_SKU = "sku";
    static final String EXTRA_PACKAGE = "packageName";
    static final String EXTRA_PAYLOAD = "developerPayload";

    /** The store's price list: sku, title, price in micros of US dollars. */
    private static final Object[][] PRICE_LIST = {
            {"coins_5", "5 bullets", 990000L},
            {"bullets_25", "25 bullets", 3990000L},
            {"bullets_100", "100 bullets", 12990000L},
            {"coins_500", "500 bullets", 49990000L},
            {"backer", "Backer", 2990000L},
    };

    /** False: every purchase is refused. Only test code (in this package) sets it. */
    static volatile boolean paid;

    /** Purchases made and not consumed yet, by purchase token. */
    static final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private static KeyPair sKeys;

    private final IInAppBillingService.Stub mBinder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion == API_VERSION && ITEM_TYPE_INAPP.equals(type)
                    ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
            Bundle answer = new Bundle();
            ArrayList<String> wanted = skus == null ? null : skus.getStringArrayList("ITEM_ID_LIST");
            if (apiVersion != API_VERSION || wanted == null) {
                answer.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
                return answer;
            }
            ArrayList<String> details = new ArrayList<>();
            for (Object[] item : PRICE_LIST) {
                if (!ITEM_TYPE_INAPP.equals(type) || !wanted.contains(item[0])) continue;
                long micros = (Long) item[2];
                details.add(json("productId", item[0], "type", ITEM_TYPE_INAPP,
                        "price", NumberFormat.getCurrencyInstance(Locale.US).format(micros / 1e6),
                        "price_amount_micros", micros, "price_currency_code", "USD",
                        "title", item[1], "description", item[1]).toString());
            }
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                   String developerPayload) {
            Bundle answer = new Bundle();
            int response = RESULT_OK;
            if (apiVersion != API_VERSION || !ITEM_TYPE_INAPP.equals(type)) {
                response = RESULT_DEVELOPER_ERROR;
            } else if (titleOf(sku) == null) {
                response = RESULT_ITEM_UNAVAILABLE;
            } else if (ownedToken(packageName, sku) != null) {
                response = RESULT_ITEM_ALREADY_OWNED;
            } else if (!paid) {
                response = RESULT_ERROR; // no way to pay here: the purchase does not go through
            } else {
                Intent screen = new Intent(InAppBillingService.this, PurchaseActivity.class)
                        .putExtra(EXTRA_PACKAGE, packageName).putExtra(EXTRA_SKU, sku)
                        .putExtra(EXTRA_PAYLOAD, developerPayload);
                answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this,
                        0, screen, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            answer.putInt("RESPONSE_CODE", response);
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (owned) {
                for (JSONObject purchase : owned.values()) {
                    if (!packageName.equals(purchase.optString("packageName"))) continue;
                    skus.add(purchase.optString("productId"));
                    data.add(purchase.toString());
                    signatures.add(sign(purchase.toString()));
                }
            }
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", apiVersion == API_VERSION && ITEM_TYPE_INAPP.equals(type)
                    ? RESULT_OK : RESULT_DEVELOPER_ERROR);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (owned) {
                JSONObject purchase = owned.get(purchaseToken);
                if (purchase == null || !packageName.equals(purchase.optString("packageName"))) {
                    return RESULT_ITEM_NOT_OWNED;
                }
                owned.remove(purchaseToken);
                return RESULT_OK;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    static String titleOf(String sku) {
        for (Object[] item : PRICE_LIST) {
            if (item[0].equals(sku)) return (String) item[1];
        }
        return null;
    }

    static String ownedToken(String packageName, String sku) {
        synchronized (owned) {
            for (Map.Entry<String, JSONObject> e : owned.entrySet()) {
                if (packageName.equals(e.getValue().optString("packageName"))
                        && sku.equals(e.getValue().optString("productId"))) {
                    return e.getKey();
                }
            }
            return null;
        }
    }

    /**
     * Records a paid purchase of a listed, not yet owned sku and returns its purchase data, or
     * null when the store is unpaid or refuses it.
     */
    static String purchase(String packageName, String sku, String developerPayload) {
        synchronized (owned) {
            if (!paid || packageName == null || titleOf(sku) == null
                    || ownedToken(packageName, sku) != null) {
                return null;
            }
            String token = UUID.randomUUID().toString();
            JSONObject purchase = json("orderId", "GPA." + token.substring(0, 18),
                    "packageName", packageName, "productId", sku,
                    "purchaseTime", System.currentTimeMillis(), "purchaseState", 0,
                    "developerPayload", developerPayload == null ? "" : developerPayload,
                    "purchaseToken", token);
            owned.put(token, purchase);
            return purchase.toString();
        }
    }

    /** The store signs purchase data with its own RSA key (SHA1withRSA, Base64), as Play does. */
    static synchronized String sign(String data) {
        try {
            if (sKeys == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                sKeys = generator.generateKeyPair();
            }
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(sKeys.getPrivate());
            signature.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException("cannot sign purchase data", e);
        }
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }
}
