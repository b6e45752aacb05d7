/*
 * Static helpers over one lazily built Retrofit client for the referrer backend.
 * reportThisInstallation sends the user id and the stored referrer once. On success it caches the
 * returned share data, marks the report as done and logs analytics. getShareData fetches current
 * share info and stores it; if the request fails, it falls back to the cached copy.
 * ReferrerPreferences holds all state that persists between calls.
 */
package maple.ui.share;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mapleapps.android.R;

import maple.Analytics;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class ReferrerBackend {

    public static final String APP_ID = "YOUR_REFERRER_APP_ID";

    /**
     * Built on the first getService call and reused by every later call.
     */
    private static ReferrerService mService;

    public interface ReferrerService {

        // /report/:appid/?user=...&referrer=...&platform=...
        @GET("/report/{appId}/")
        void report(@Path("appId") String appId, @Query("user") String user,
                    @Query("referrer") String referrer, @Query("platform") String platform,
                    Callback<ShareInfoResponse> callback);

        // /sharedata/:appid/:user/
        @GET("/sharedata/{appId}/{userId}/")
        void getShareInfo(@Path("appId") String appId, @Path("userId") String userId, @Query("platform") String platform,
                          Callback<ShareInfoResponse> callback);

    }

    public static void reportThisInstallation(final Context context, final String userId) {
        // The flag is set only in success, so a failed or skipped report is sent again on the next
        // call.
        if(!ReferrerPreferences.didReportBack(context)) {
            final String referrer = ReferrerPreferences.getReferrer(context);

            getService(context).report(APP_ID, userId, referrer, "android", new Callback<ShareInfoResponse>() {
                @Override
                public void success(ShareInfoResponse shareInfoResponse, Response response) {
                    // The share data is cached before the report is marked done, so the flag never
                    // stands without the data that came with it.
                    ReferrerPreferences.setShareData(context, shareInfoResponse);
                    ReferrerPreferences.setDidReportBack(context, true);

                    Analytics.logNewAppUser(context, referrer);

                    Adjust.getDefaultInstance().sendReferrer("YOUR_ADJUST_REFERRER");
                }

                @Override
                public void failure(RetrofitError error) {
                    // not marked as reported, so a later call tries again
                }
            });
        }
    }

    public static void getShareData(final String userId, final Context context, final Callback<ShareInfoResponse> callback) {
        getService(context).getShareInfo(APP_ID, userId, "android", new Callback<ShareInfoResponse>() {
            @Override
            public void success(ShareInfoResponse shareInfoResponse, Response response) {
                ReferrerPreferences.setShareData(context, shareInfoResponse);
                callback.success(shareInfoResponse, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // When data is cached, a failed request still reports success, with a null
                // Response. Callers must not rely on the response object in that case.
                ShareInfoResponse shareInfoResponse = ReferrerPreferences.getShareData(context);
                if(shareInfoResponse == null)
                    callback.failure(error);
                else
                    callback.success(shareInfoResponse, null);
            }
        });
    }

    public static ReferrerService getService(Context context) {
        if(mService == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // JSON keys are matched in snake case; for example, a field named recruitCount reads
            // the key recruit_count.
            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
            Gson gson = gsonBuilder.create();
            // The endpoint comes from a string resource. Only the context passed on the first call
            // is used to read it.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(context.getString(R.string.referrer_endpoint))
                    .setConverter(new GsonConverter(gson))
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .build();
            mService = restAdapter.create(ReferrerService.class);
        }
        return mService;
    }
}
