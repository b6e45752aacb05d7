/*
 * Request body carrying an in-app purchase's data and signature, written by Gson from the exposed
 * fields.
 */
package maple.data.api.request;

import com.google.gson.annotations.Expose;

public class AddIapToWalletRequest {
    @Expose String androidSignature;
    @Expose String androidData;

    /**
     * The argument order is data then signature, the reverse of the field order.
     */
    public AddIapToWalletRequest(String androidData, String androidSignature) {
        this.androidSignature = androidSignature;
        this.androidData = androidData;
    }
}
