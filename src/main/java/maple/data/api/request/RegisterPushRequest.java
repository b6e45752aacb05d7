/*
 * Request body that registers a push token, with the platform always set to android.
 */
package maple.data.api.request;

import com.google.gson.annotations.Expose;

public class RegisterPushRequest {
    @Expose String token;
    @Expose String platform;

    public RegisterPushRequest(String pushToken) {
        platform = "android";
        token = pushToken;
    }
}
