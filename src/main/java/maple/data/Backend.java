/*
 * Fronts the app's REST API and the Steam Web API for the UI, with each call answering through an
 * asynchronous Retrofit callback. Answers that change the user, rewards, cloud settings or app
 * data are written to Preferences first and only then passed to the caller, so code that reads
 * Preferences inside the callback already sees them. Task statuses are queued as background jobs,
 * and usage metrics are posted without waiting for an answer. Steam calls read their keys and ids
 * from string resources through the Application that Preferences holds.
 */
package maple.data;

import android.content.Context;

import com.google.gson.Gson;
import com.path.android.jobqueue.JobManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import maple.data.api.SkillsApi;
import maple.data.api.jobs.SaveTaskStatusJob;
import maple.data.api.request.AddIapToWalletRequest;
import maple.data.api.request.RegisterPushRequest;
import maple.data.api.request.UpdateUserVoteStatusRequest;
import maple.data.api.response.PostTrackValueResponse;
import maple.data.api.response.PurchaseResponse;
import maple.data.api.response.RewardPutResponse;
import maple.data.model.AppData;
import maple.data.model.bullets.Reward;
import maple.data.model.guides.Task;
import maple.data.model.settings.CloudSettings;
import maple.data.model.stats.StatsGraphData;
import maple.data.model.stats.StatsLeaderboard;
import maple.data.model.stats.StatsOverview;
import maple.data.model.steam.PlayerStatsResult;
import maple.data.model.steam.PlayerSummariesResult;
import maple.data.model.user.Product;
import maple.data.model.user.User;
import maple.util.SkuDetails;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Wraps the app's REST API and the Steam Web API. Users and rewards that come back are cached in
 * Preferences before the caller hears of them, which fires the wallet, subscription and Steam
 * login events.
 */
@Singleton
public class Backend {

    /** The Steam Web API calls the app makes. */
    public interface SteamApi {
        /**
         * Answers with profile data for the ids given in steamids.
         */
        @GET("/ISteamUser/GetPlayerSummaries/v0002/")
        void getPlayerSummaries(@Query("key") String key, @Query("steamids") String steamIds,
                                Callback<PlayerSummariesResult> callback);

        /**
         * Answers with the stats one Steam user has in the game with the given app id.
         */
        @GET("/ISteamUserStats/GetUserStatsForGame/v0002/")
        void getUserStatsForGame(@Query("appid") String appId, @Query("key") String key,
                                 @Query("steamid") String steamId,
                                 Callback<PlayerStatsResult> callback);
    }

    /**
     * The product type sent when listing subscription products.
     */
    private static final String PRODUCT_TYPE_PLAN = "plan";

    private final Preferences mPreferences;
    private final SkillsApi mApi;
    private final SteamApi mSteamApi;
    private final Gson mGson;
    private final JobManager mJobManager;

    @Inject
    public Backend(Preferences preferences, SkillsApi api, SteamApi steamApi, Gson gson,
                   JobManager jobManager) {
        mPreferences = preferences;
        mApi = api;
        mSteamApi = steamApi;
        mGson = gson;
        mJobManager = jobManager;
    }

    /** Caches the user, then hands it on. */
    private Callback<User> cachingUser(final Callback<User> callback) {
        // Caches only on success; a null callback is allowed, so the wrapper can be used just to
        // store the user.
        return new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                mPreferences.setCachedUser(user);
                if (callback != null) callback.success(user, response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) callback.failure(error);
            }
        };
    }

    public User getUser() {
        return mPreferences.getCachedUser();
    }

    public void getUser(Callback<User> callback) {
        getUser(callback, false);
    }

    /**
     * Without a session, or when asked to, the stored Steam id goes along so that the server
     * fetches the Steam profile; the session key the server answers with is kept.
     */
    public void getUser(final Callback<User> callback, boolean fetchProfile) {
        // With no stored session key, the Steam id is sent even when fetchProfile is false; with a
        // key present and fetchProfile false, null is sent instead.
        String steamId = fetchProfile || mPreferences.getSessionKey() == null
                ? mPreferences.getSteamId() : null;
        mApi.getUser(steamId, cachingUser(new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                // Header names are compared ignoring case, as HTTP allows any case; if the header
                // appears more than once, the last value is kept. cachingUser has already cached
                // the user by the time this runs.
                for (Header header : response.getHeaders()) {
                    if (SkillsApi.HEADER_SESSION_KEY.equalsIgnoreCase(header.getName())) {
                        mPreferences.setSessionKey(header.getValue());
                    }
                }
                // Unlike cachingUser, this path needs a non-null callback.
                callback.success(user, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        }));
    }

    public void migrateParse(String parseUsername, Callback<User> callback) {
        mApi.migrateParse(parseUsername, callback);
    }

    public int getWallet() {
        User user = mPreferences.getCachedUser();
        // 0 when no user has been cached yet.
        return user != null ? user.getWallet() : 0;
    }

    public void getRewards(Callback<List<Reward>> callback) {
        // Uses the cache when it can and asks for no toast.
        getRewards(callback, true, false);
    }

    /**
     * @param useCache  answer from today's cached rewards when there are some
     * @param showToast whether the cache update may toast the claimable bullets
     */
    public void getRewards(final Callback<List<Reward>> callback, boolean useCache,
                           final boolean showToast) {
        // A cache hit answers at once with a null Response, so callers must not read the response.
        List<Reward> cached = useCache ? mPreferences.getCachedRewards() : null;
        if (cached != null) {
            callback.success(cached, null);
            return;
        }
        // Snapshot of the counter. If it reads 3 now and setRewardDone caches an answer before
        // this one returns, the counter becomes 4, the check finds the change, and the list cached
        // from that newer answer is passed on instead of this one.
        final int cachedBefore = mRewardsCached;
        mApi.getRewards(new Callback<List<Reward>>() {
            @Override
            public void success(List<Reward> rewards, Response response) {
                // An answer cached while this one was on its way (a quest done meanwhile) is
                // newer than this one, so it stays.
                if (cachedBefore != mRewardsCached) {
                    rewards = mPreferences.getCachedRewards();
                } else {
                    cacheRewards(rewards, showToast);
                }
                callback.success(rewards, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /** Counts the rewards answers cached, so that an older answer cannot replace a newer one. */
    private int mRewardsCached;

    private void cacheRewards(List<Reward> rewards, boolean showToast) {
        // Raised before the cache write, so a fetch that started earlier sees a changed counter.
        mRewardsCached++;
        mPreferences.setCachedRewards(rewards, showToast);
    }

    /** Caches the user and rewards of the answer, then hands the rewards on. */
    private Callback<RewardPutResponse> cachingRewards(final Callback<List<Reward>> callback,
                                                       final boolean showToast) {
        return new Callback<RewardPutResponse>() {
            @Override
            public void success(RewardPutResponse answer, Response response) {
                // User and rewards are each optional in the answer, and only the parts present
                // replace the cache; the caller still gets answer.rewards even when it is null.
                if (answer.user != null) mPreferences.setCachedUser(answer.user);
                if (answer.rewards != null) cacheRewards(answer.rewards, showToast);
                if (callback != null) callback.success(answer.rewards, response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) callback.failure(error);
            }
        };
    }

    public void claimReward(String rewardUuid, Callback<List<Reward>> callback) {
        // Claiming asks for no toast; setRewardDone below has no caller to tell and lets the cache
        // update toast instead.
        mApi.claimReward(rewardUuid, cachingRewards(callback, false));
    }

    public void setRewardDone(String rewardUuid) {
        mApi.setRewardDone(rewardUuid, cachingRewards(null, true));
    }

    public void getCloudSettings(final Callback<CloudSettings> callback) {
        mApi.getCloudSettings(new Callback<CloudSettings>() {
            @Override
            public void success(CloudSettings settings, Response response) {
                // Stored before the callback runs.
                mPreferences.setCloudSettings(settings);
                callback.success(settings, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /** Falls back to the cached app data when the server cannot be reached. */
    public void getAppData(final Callback<AppData> callback) {
        mApi.getAppData(new Callback<AppData>() {
            @Override
            public void success(AppData appData, Response response) {
                mPreferences.setAppData(appData);
                callback.success(appData, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // On any failure, a cached copy is passed on as a success with a null Response;
                // only when nothing is cached does the caller see the error.
                AppData cached = mPreferences.getAppData();
                if (cached != null) callback.success(cached, null);
                else callback.failure(error);
            }
        });
    }

    public void getPlanSubscription(final Callback<Date> callback) {
        mApi.getPlanSubscription(cachingUser(new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                // Hands on only the subscription date of the user that cachingUser has just
                // stored.
                callback.success(user.getPlanSubscription(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        }));
    }

    public void getSubscriptionProducts(Callback<List<Product>> callback) {
        // Asks only for products of the plan type.
        mApi.getProducts(PRODUCT_TYPE_PLAN, callback);
    }

    public void buyProduct(int productId, final Callback<Product> callback) {
        mApi.buyProduct(productId, new Callback<PurchaseResponse>() {
            @Override
            public void success(PurchaseResponse purchase, Response response) {
                // The user in the answer, when present, is cached so that getWallet reflects the
                // purchase; the caller gets only the product.
                if (purchase.user != null) mPreferences.setCachedUser(purchase.user);
                callback.success(purchase.product, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /** The server checks the purchase and credits its bullets; the SKU is in originalJson. */
    public void addIapBullets(String originalJson, String signature, SkuDetails details) {
        // The user the server answers with is cached with no further callback, which is how the
        // new wallet reaches Preferences.
        mApi.addIapBullets(new AddIapToWalletRequest(originalJson, signature), cachingUser(null));
    }

    /** The vote week is the day of the year, which is what the vote screen compares it with. */
    public void updateUserVoteStatus(int voteContingent, Callback<User> callback) {
        // The day of the year runs from 1 to 366 and is read from the device clock in its default
        // time zone.
        mApi.updateUserVoteStatus(new UpdateUserVoteStatusRequest(voteContingent,
                Calendar.getInstance().get(Calendar.DAY_OF_YEAR)), cachingUser(callback));
    }

    public void registerForPush(String gcmRegId, Callback<Response> callback) {
        mApi.registerForPush(new RegisterPushRequest(gcmRegId), callback);
    }

    public void trackTrainingTime(int minutes) {
        track("trainingTime", minutes);
    }

    public void trackTrainingTaskCompletion() {
        track("trainingTaskCompletion", 1);
    }

    private void track(String metric, int value) {
        // Answers and errors are both ignored, and a failed metric is not retried.
        mApi.track(metric, value, new Callback<PostTrackValueResponse>() {
            @Override
            public void success(PostTrackValueResponse answer, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /** Saved by a persisted job, so a status set offline reaches the server later. */
    public void postTaskStatus(Task task) {
        // Returns at once; the job is added on a background thread and receives the Gson along
        // with the task.
        mJobManager.addJobInBackground(new SaveTaskStatusJob(task, mGson));
    }

    public void getPlayerStats(Context context, Callback<PlayerStatsResult> callback) {
        // Uses the game id and Web API key from string resources and the Steam id stored in
        // Preferences.
        mSteamApi.getUserStatsForGame(getString(com.mapleapps.android.R.string.steam_game_app_id),
                getString(com.mapleapps.android.R.string.steam_web_api_key),
                mPreferences.getSteamId(), callback);
    }

    public void getSteamProfile(Callback<PlayerSummariesResult> callback, String steamId) {
        // Takes the Steam id as an argument instead of reading the stored one.
        mSteamApi.getPlayerSummaries(getString(com.mapleapps.android.R.string.steam_web_api_key),
                steamId, callback);
    }

    private String getString(int id) {
        // Resolves resources through the Application held by Preferences, so this helper needs no
        // Context argument.
        return mPreferences.getApp().getString(id);
    }

    public void getStatsOverview(boolean publicOnly, Callback<StatsOverview> callback) {
        // The stats calls pass straight to the API with no caching.
        mApi.getStatsOverview(publicOnly, callback);
    }

    public void getStatsGraph(String category, String interval, Callback<StatsGraphData> callback) {
        mApi.getStatsGraph(category, interval, callback);
    }

    public void getStatsLeaderboards(Callback<StatsLeaderboard> callback) {
        mApi.getStatsLeaderboards(callback);
    }
}
