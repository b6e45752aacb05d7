/*
 * Registers the device for Google Cloud Messaging push on a background thread and sends the
 * resulting registration id to the backend. The messaging client is created lazily on first use
 * and then cached in the helper for later calls.
 */
package maple.ui.notification;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import maple.data.Backend;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GcmHelper {
    private final static String SENDER_ID = "YOUR_GCM_SENDER_ID";

    private GoogleCloudMessaging gcm;
    private Context context;
    private Backend backend;

    public GcmHelper(Context context, Backend backend) {
        this.context = context;
        this.backend = backend;
    }

    public void registerInBackground() {
        // Registration blocks on the network, so it runs in an AsyncTask rather than on the
        // calling thread.
        new RegisterTask().execute();
    }

    private void sendRegistrationIdToBackend(String regId) {
        backend.registerForPush(regId, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    class RegisterTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String msg = "";
            try {
                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(context);
                }
                String regId = gcm.register(SENDER_ID);
                msg = "Device registered";

                sendRegistrationIdToBackend(regId);
            } catch (IOException ex) {
                // A failed registration is only logged under the GCM tag; nothing is sent to the
                // backend and no retry is scheduled.
                msg = "Error :" + ex.getMessage();
            }
            Log.d("GCM", msg);
            return msg;
        }
    }


}
