// Stand-in for the Google Play purchase screen that the billing service's BUY_INTENT opens. It
// shows nothing: when the billing stand-in is paid (only tests make it so) it makes the purchase
// at once and answers with the signed purchase data, as Play does after the user confirms;
// otherwise it answers that the purchase was cancelled.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String data = InAppBillingService.purchase(
                request.getStringExtra(InAppBillingService.EXTRA_PACKAGE),
                request.getStringExtra(InAppBillingService.EXTRA_SKU),
                request.getStringExtra(InAppBillingService.EXTRA_PAYLOAD));
        if (data == null) {
            setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE",
                    InAppBillingService.RESULT_USER_CANCELED));
        } else {
            setResult(RESULT_OK, new Intent()
                    .putExtra("RESPONSE_CODE", InAppBillingService.RESULT_OK)
                    .putExtra("INAPP_PURCHASE_DATA", data)
                    .putExtra("INAPP_DATA_SIGNATURE", InAppBillingService.sign(data)));
        }
        finish();
    }
}
