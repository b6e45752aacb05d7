/*
 * Declares the Retrofit endpoints the app calls on its server. Every method but setTaskStatus
 * returns void and hands the parsed body, or the failure, to the Callback passed last.
 * setTaskStatus instead returns the body directly, so the request runs on the calling thread. A
 * name in braces in a path is filled from the @Path argument of the same name. @Query arguments
 * are added to the URL's query string.
 */
package maple.data.api;

import java.util.List;

import maple.data.api.request.AddIapToWalletRequest;
import maple.data.api.request.RegisterPushRequest;
import maple.data.api.request.UpdateUserVoteStatusRequest;
import maple.data.api.response.PostTrackValueResponse;
import maple.data.api.response.PurchaseResponse;
import maple.data.api.response.RewardPutResponse;
import maple.data.model.AppData;
import maple.data.model.guides.Guide;
import maple.data.model.settings.CloudSettings;
import maple.data.model.stats.StatsGraphData;
import maple.data.model.stats.StatsLeaderboard;
import maple.data.model.stats.StatsOverview;
import maple.data.model.user.Product;
import maple.data.model.user.User;
import maple.data.model.user.UserTaskStatus;
import maple.data.model.bullets.Reward;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The app's REST API. Every request carries the device user's id (and the session key once the
 * server gave one) as headers, added by the RestAdapter built in DataModule.
 */
public interface SkillsApi {

    /**
     * These are header names only; nothing in this interface sets values for them.
     */
    String HEADER_USER_ID = "X-User-Id";
    String HEADER_SESSION_KEY = "X-Session-Key";

    // A steamId makes the server fetch that Steam profile for the user.
    @GET("/user")
    void getUser(@Query("steamId") String steamId, Callback<User> callback);

    /**
     * parseUsername goes into the query string, so Retrofit URL-encodes it before sending.
     */
    @POST("/user/migrate")
    void migrateParse(@Query("parseUsername") String parseUsername, Callback<User> callback);

    @PUT("/user/vote")
    void updateUserVoteStatus(@Body UpdateUserVoteStatusRequest request, Callback<User> callback);

    @POST("/user/push")
    void registerForPush(@Body RegisterPushRequest request, Callback<Response> callback);

    // Starts the free trial when the user has no plan subscription yet.
    @POST("/user/plan")
    void getPlanSubscription(Callback<User> callback);

    @POST("/wallet/iap")
    void addIapBullets(@Body AddIapToWalletRequest request, Callback<User> callback);

    @GET("/rewards")
    void getRewards(Callback<List<Reward>> callback);

    /**
     * Both reward calls put the uuid into the path and answer with a RewardPutResponse. Marking a
     * reward done is a PUT on the reward itself, while claiming is a POST on its claim sub-path.
     */
    @PUT("/rewards/{uuid}")
    void setRewardDone(@Path("uuid") String uuid, Callback<RewardPutResponse> callback);

    @POST("/rewards/{uuid}/claim")
    void claimReward(@Path("uuid") String uuid, Callback<RewardPutResponse> callback);

    @GET("/settings")
    void getCloudSettings(Callback<CloudSettings> callback);

    @GET("/appdata")
    void getAppData(Callback<AppData> callback);

    @GET("/guides/{category}")
    void getGuides(@Path("category") String category, Callback<List<Guide>> callback);

    /**
     * This call is synchronous. It returns the server's answer as a UserTaskStatus, and a network
     * or HTTP failure is thrown as a RetrofitError instead of being reported to a callback. The
     * status object is sent as the request body through the adapter's converter.
     */
    @PUT("/tasks/{taskId}/status")
    UserTaskStatus setTaskStatus(@Path("taskId") int taskId, @Body UserTaskStatus status);

    @GET("/products")
    void getProducts(@Query("type") String type, Callback<List<Product>> callback);

    @POST("/products/{id}/purchase")
    void buyProduct(@Path("id") int productId, Callback<PurchaseResponse> callback);

    /**
     * The metric name is put into the path as a path segment, while value goes into the query
     * string as an integer.
     */
    @POST("/track/{metric}")
    void track(@Path("metric") String metric, @Query("value") int value,
               Callback<PostTrackValueResponse> callback);

    /**
     * publicOnly is sent in the query string as true or false.
     */
    @GET("/stats/overview")
    void getStatsOverview(@Query("publicOnly") boolean publicOnly, Callback<StatsOverview> callback);

    @GET("/stats/graph/{category}")
    void getStatsGraph(@Path("category") String category, @Query("interval") String interval,
                       Callback<StatsGraphData> callback);

    @GET("/stats/leaderboards")
    void getStatsLeaderboards(Callback<StatsLeaderboard> callback);
}
