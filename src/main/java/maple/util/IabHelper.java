/*
 * Holds one bound billing service and a setup flag; service() checks both before every remote
 * call, so queries, purchases and consumes fail with ERROR_NOT_SET_UP until setup reports OK.
 * Inventory queries and consumes each run on a new thread and post their listener call through a
 * handler on the main looper. The purchase flow instead keeps a single pending request code and
 * listener, which handleActivityResult matches, clears and answers. Inside a step, failures travel
 * as the private Failure exception, and its IabResult is what the listener receives.
 */
package maple.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Google Play in-app billing (API version 3) through the billing service's binder interface.
 * startSetup binds the service that answers the billing action and checks that it supports
 * in-app products; then the inventory can be queried, purchases launched (the Play purchase
 * screen answers through handleActivityResult) and consumed. Every listener is called on the main
 * thread.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // The helper's own failures, below the service's codes.
    static final int ERROR_NOT_SET_UP = -1;
    static final int ERROR_REMOTE = -2;
    static final int ERROR_BAD_RESPONSE = -3;
    static final int ERROR_SEND_INTENT = -4;

    /**
     * Indexed by the service's own code: 4 reads "Item unavailable" and 8 reads "Item not owned",
     * while codes from 9 up fall through to the unknown text in getResponseDesc.
     */
    private static final String[] SERVICE_RESPONSES = {
            "OK", "User canceled", "Service unavailable", "Billing unavailable", "Item unavailable",
            "Developer error", "Error", "Item already owned", "Item not owned",
    };
    /**
     * Indexed by -code - 1, so ERROR_NOT_SET_UP (-1) reads the first entry and ERROR_SEND_INTENT
     * (-4) the fourth; the order must follow the constants above.
     */
    private static final String[] HELPER_RESPONSES = {
            "Billing not set up", "Remote exception", "Bad response from the billing service",
            "Could not open the purchase screen",
    };

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

    private final Context mContext;
    /**
     * Bound to the main looper whatever thread builds the helper, so worker threads can post
     * listener calls onto the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when the service connects and cleared when it disconnects; worker threads read it
     * through service().
     */
    private IInAppBillingService mService;
    private ServiceConnection mConnection;
    /**
     * True only once isBillingSupported has answered OK for in-app items, and reset on disconnect.
     */
    private boolean mSetupDone;

    /**
     * The one pending purchase: a launch that reaches the purchase screen overwrites the request
     * code and listener of any earlier one.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context) {
        // Keeping the application context means binding and package lookups hold no reference to
        // the activity passed in.
        mContext = context.getApplicationContext();
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    /**
     * For example, 7 gives "Item already owned", -2 gives HELPER_RESPONSES[1], "Remote exception",
     * and 9 or -5 give "Unknown response 9" or "Unknown response -5".
     */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < SERVICE_RESPONSES.length) return SERVICE_RESPONSES[code];
        if (code < 0 && -code <= HELPER_RESPONSES.length) return HELPER_RESPONSES[-code - 1];
        return "Unknown response " + code;
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent intent = new Intent(BIND_ACTION);
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
        // With no service for the bind action, the listener is called at once on the caller's
        // thread and nothing is bound.
        if (services == null || services.isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "No billing service on this device"));
            return;
        }
        // Makes the intent explicit by pinning it to the package of the first matching service
        // before binding.
        intent.setPackage(services.get(0).serviceInfo.packageName);
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                mService = IInAppBillingService.Stub.asInterface(binder);
                int response;
                try {
                    // A null interface counts as billing unavailable, and a remote failure reports
                    // ERROR_REMOTE; in both cases setup is left undone.
                    response = mService == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                            : mService.isBillingSupported(API_VERSION, mContext.getPackageName(),
                            ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = ERROR_REMOTE;
                }
                // This callback arrives on the main thread, so the setup listener runs there too,
                // unlike the early failures reported directly to the caller.
                mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                listener.onIabSetupFinished(new IabResult(response,
                        mSetupDone ? "Setup successful" : "In-app billing v3 not available"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing both makes service() reject every later call until a new connection
                // runs onServiceConnected again.
                mService = null;
                mSetupDone = false;
            }
        };
        // If binding is refused, the listener hears BILLING_UNAVAILABLE straight away instead of
        // waiting for a connection.
        if (!mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Could not bind the billing service"));
        }
    }

    /**
     * Reads the owned purchases and, if asked, the details of those and of moreSkus, off the main
     * thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        // Each call starts its own thread because the binder calls below block.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                Inventory inv = new Inventory();
                try {
                    queryPurchases(inv);
                    if (querySkuDetails) querySkuDetails(inv, moreSkus);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed");
                } catch (Failure f) {
                    // On failure the listener gets the failure's result and a null inventory,
                    // never a partial one.
                    result = f.result;
                    inv = null;
                }
                // Final copies that the posted runnable can capture.
                final IabResult r = result;
                final Inventory i = inv;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(r, i);
                    }
                });
            }
        }).start();
    }

    private void queryPurchases(Inventory inv) throws Failure {
        String continuation = null;
        // Owned purchases arrive in pages: each answer may carry a continuation token that is sent
        // back on the next call, and a null or empty token ends the loop.
        do {
            Bundle owned;
            try {
                owned = service().getPurchases(API_VERSION, mContext.getPackageName(),
                        ITEM_TYPE_INAPP, continuation);
            } catch (RemoteException e) {
                throw new Failure(ERROR_REMOTE, "Could not read owned purchases");
            }
            checkResponse(owned, "Could not read owned purchases");
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Data and signatures pair up by index, so a missing list or unequal lengths fail the
            // whole query rather than pairing entries wrongly.
            if (data == null || signatures == null || data.size() != signatures.size()) {
                throw new Failure(ERROR_BAD_RESPONSE, "Owned purchases missing from the answer");
            }
            for (int i = 0; i < data.size(); i++) {
                try {
                    inv.addPurchase(new Purchase(data.get(i), signatures.get(i)));
                } catch (JSONException e) {
                    // A single unreadable entry, including one without a productId, fails the
                    // whole query.
                    throw new Failure(ERROR_BAD_RESPONSE, "Purchase data is not JSON");
                }
            }
            continuation = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continuation != null && continuation.length() > 0);
    }

    private void querySkuDetails(Inventory inv, List<String> moreSkus) throws Failure {
        // Owned skus come first so their details are always asked for, then moreSkus are added
        // without duplicates: owned [a] and moreSkus [a, b] query [a, b].
        ArrayList<String> skus = new ArrayList<>(inv.getOwnedSkus());
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skus.contains(sku)) skus.add(sku);
            }
        }
        // With nothing to ask about, no call is made and the inventory holds no details.
        if (skus.isEmpty()) return;
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        Bundle answer;
        try {
            answer = service().getSkuDetails(API_VERSION, mContext.getPackageName(),
                    ITEM_TYPE_INAPP, query);
        } catch (RemoteException e) {
            throw new Failure(ERROR_REMOTE, "Could not read product details");
        }
        checkResponse(answer, "Could not read product details");
        ArrayList<String> details = answer.getStringArrayList("DETAILS_LIST");
        if (details == null) throw new Failure(ERROR_BAD_RESPONSE, "Product details missing");
        for (String json : details) {
            try {
                inv.addSkuDetails(new SkuDetails(json));
            } catch (JSONException e) {
                throw new Failure(ERROR_BAD_RESPONSE, "Product details are not JSON");
            }
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        launchPurchaseFlow(activity, sku, requestCode, listener, "");
    }

    /**
     * Opens the Play purchase screen for sku; the activity must hand its result to
     * handleActivityResult. A purchase the service refuses is reported to the listener at once.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String developerPayload) {
        try {
            Bundle answer = service().getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, developerPayload);
            // A purchase the service refuses, for example an item already owned, becomes a Failure
            // and reaches the listener below, with no pending state stored.
            checkResponse(answer, "Unable to buy " + sku);
            PendingIntent buyIntent = answer.getParcelable("BUY_INTENT");
            if (buyIntent == null) {
                throw new Failure(ERROR_BAD_RESPONSE, "No purchase screen for " + sku);
            }
            // Stored only once a buy intent exists, so handleActivityResult can match the screen's
            // answer to this request.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode,
                    new Intent(), 0, 0, 0);
        } catch (Failure f) {
            listener.onIabPurchaseFinished(f.result, null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(ERROR_REMOTE, "Unable to buy " + sku), null);
        } catch (IntentSender.SendIntentException e) {
            // The screen never opened, so the listener is cleared, and a later result with the
            // same code is then not taken.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(ERROR_SEND_INTENT, null), null);
        }
    }

    /**
     * Takes the Play purchase screen's answer to the request launchPurchaseFlow started; returns
     * false for any other request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or no pending purchase, returns false so the activity can handle
        // the result itself.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the listener runs, so each purchase is answered once even if the listener
        // starts another.
        mPurchaseListener = null;

        // Extras without RESPONSE_CODE, or no extras at all, read as OK; only a missing Intent
        // counts as a bad response.
        int response = data == null ? ERROR_BAD_RESPONSE : responseCode(data.getExtras());
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            try {
                // Missing purchase data or signature goes down the same path as unparsable JSON,
                // so the listener gets ERROR_BAD_RESPONSE and no purchase.
                if (purchaseData == null || signature == null) throw new JSONException("missing");
                listener.onIabPurchaseFinished(new IabResult(response, "Purchase successful"),
                        new Purchase(purchaseData, signature));
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(
                        new IabResult(ERROR_BAD_RESPONSE, "No purchase data"), null);
            }
        } else {
            // A canceled screen always reports USER_CANCELED (1), replacing whatever code the
            // extras held; any other failed result keeps the code read from the extras.
            if (resultCode == Activity.RESULT_CANCELED) {
                response = BILLING_RESPONSE_RESULT_USER_CANCELED;
            }
            listener.onIabPurchaseFinished(new IabResult(response, "Purchase not made"), null);
        }
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        // A single purchase is wrapped in a one-item list, so one shared loop serves both forms.
        consume(Collections.singletonList(purchase), listener, null);
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
        consume(purchases, null, listener);
    }

    /** Consumes each purchase off the main thread, then calls whichever listener is given. */
    private void consume(final List<Purchase> purchases, final OnConsumeFinishedListener single,
                         final OnConsumeMultiFinishedListener multi) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Results line up with purchases by index, and a failed consume does not stop the
                // ones after it.
                final List<IabResult> results = new ArrayList<>();
                for (Purchase purchase : purchases) {
                    int response;
                    try {
                        response = service().consumePurchase(API_VERSION, mContext.getPackageName(),
                                purchase.getToken());
                    } catch (Failure f) {
                        // Without setup, each purchase records ERROR_NOT_SET_UP (-1) instead of
                        // throwing out of the loop.
                        response = f.result.getResponse();
                    } catch (RemoteException e) {
                        response = ERROR_REMOTE;
                    }
                    results.add(new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
                            ? "Consumed " : "Could not consume ") + purchase.getSku()));
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (single != null) {
                            // Only the single form sets this listener, and its list always has one
                            // element, so index 0 is that purchase.
                            single.onConsumeFinished(purchases.get(0), results.get(0));
                        }
                        if (multi != null) multi.onConsumeMultiFinished(purchases, results);
                    }
                });
            }
        }).start();
    }

    private IInAppBillingService service() throws Failure {
        // Reading the field once means a disconnect between the check and the return cannot hand
        // back null.
        IInAppBillingService service = mService;
        if (!mSetupDone || service == null) throw new Failure(ERROR_NOT_SET_UP, null);
        return service;
    }

    /** The service leaves RESPONSE_CODE out when all is well. */
    private static int responseCode(Bundle answer) {
        // For example, a missing key or a null bundle gives OK (0), an Integer 7 gives 7, and a
        // value that is not a number gives ERROR_BAD_RESPONSE (-3).
        Object code = answer == null ? null : answer.get("RESPONSE_CODE");
        if (code == null) return BILLING_RESPONSE_RESULT_OK;
        return code instanceof Number ? ((Number) code).intValue() : ERROR_BAD_RESPONSE;
    }

    private static void checkResponse(Bundle answer, String message) throws Failure {
        // A null answer is rejected here, although responseCode alone would read it as OK.
        if (answer == null) throw new Failure(ERROR_BAD_RESPONSE, message);
        int response = responseCode(answer);
        if (response != BILLING_RESPONSE_RESULT_OK) throw new Failure(response, message);
    }

    /** A failed step, with the result the listener gets. */
    private static class Failure extends Exception {
        final IabResult result;

        Failure(int response, String message) {
            super(message);
            // The message serves as both the exception's message and the listener's result
            // message.
            result = new IabResult(response, message);
        }
    }
}
