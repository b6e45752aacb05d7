/*
 * Keeps the app's small persistent state in Android key-value preference storage: identity values,
 * Steam login data, cached server objects, reminder settings, feature-vote flags and first-run
 * markers. Instance methods work on the preference store given to the constructor and turn model
 * objects into JSON and back with the shared Gson. Static methods take a Context and use a named
 * private store, and two reminder readers use the default preference store instead. Writing the
 * cached user or rewards posts EventBus events so that listeners can react. The cached user,
 * together with a local disconnect flag, decides whether the app counts as logged in to Steam.
 */
package maple.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapleapps.android.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import maple.data.model.AppData;
import maple.data.model.bullets.Reward;
import maple.data.model.guides.Session;
import maple.data.model.settings.CloudSettings;
import maple.data.model.user.User;
import maple.event.CachedRewardsUpdatedEvent;
import maple.event.CachedUserUpdatedEvent;
import maple.event.SteamLoginStatusChangedEvent;
import maple.event.SubscriptionChangedEvent;
import maple.event.WalletChangedEvent;

/**
 * Each call re-reads storage, so two instances built on the same store always see the same values;
 * only the keys below are used as shared state.
 */
public class Preferences {

    /**
     * Account names checked by userIsDev against the device's generated user ID.
     */
    public static final String[] MAPLE_ACCOUNTS = new String[]{
            "account1@team.example",
            "account2@team.example",
            "account3@team.example",
            "account4@team.example",
            "account5@team.example",
            "account6@team.example",
            "account7@team.example",
            "account8@team.example",
    };

    /**
     * Number of days between evaluation games; isEvaluationGameDue turns it into milliseconds.
     */
    public static final int EVALUATION_GAME_INTERVAL_DAYS = 3;

    /**
     * Store for every instance method; it may or may not be the same file as the named store that
     * the static helpers open.
     */
    SharedPreferences sharedPreferences;

    Application app;

    public Application getApp() {
        return app;
    }

    /**
     * Turns AppData, CloudSettings, User, Reward lists and Session lists into JSON strings and
     * back.
     */
    Gson gson;

    public Gson getGson() {
        return gson;
    }

    /**
     * Goes to the static lookup with the Application context, so it reads the named store and not
     * the injected one.
     */
    public String getUserId() {
        return getUserId(app);
    }

    public Preferences(SharedPreferences sharedPreferences, Application app, Gson gson) {
        this.sharedPreferences = sharedPreferences;
        this.app = app;
        this.gson = gson;
    }

    /**
     * Most keys share this prefix; the reminder keys and the dev-environment key below do not, so
     * their exact strings must match wherever else those settings are read.
     */
    private static final String PREFERENCE_PREFIX = "com.mapleapps.csgoskills.";
    private static final String PREFERENCE_APPDATA = PREFERENCE_PREFIX + "APPDATA";
    private static final String PREFERENCE_SESSION_KEY = PREFERENCE_PREFIX +
            "SESSION_KEY";
    private static final String PREFERENCE_CACHED_REWARDS = PREFERENCE_PREFIX +
            "CACHED_REWARDS";
    private static final String PREFERENCE_CACHED_REWARDS_DAY = PREFERENCE_PREFIX +
            "CACHED_REWARDS_DAY";
    private static final String PREFERENCE_CACHED_USER = PREFERENCE_PREFIX +
            "CACHED_USER";
    private static final String PREFERENCE_DID_MIGRATE_PARSE = PREFERENCE_PREFIX +
            "DID_MIGRATE_PARSE";
    private static final String PREFERENCE_LOCALLY_DISCONNECTED_FROM_STEAM = PREFERENCE_PREFIX +
            "LOCALLY_DISCONNECTED_FROM_STEAM";
    private static final String PREFERENCE_REMINDER_SESSIONS = PREFERENCE_PREFIX +
            "REMINDER_SESSIONS";
    public static final String PREFERENCE_STEAM_ID = PREFERENCE_PREFIX + "STEAM_ID";
    private static final String PREFERENCE_TRAININGS_COMPLETED_COUNT = PREFERENCE_PREFIX +
            "TRAININGS_COMPLETED_COUNT";
    private static final String PREFERENCE_TRAININGS_STARTED_COUNT = PREFERENCE_PREFIX +
            "TRAININGS_STARTED_COUNT";
    private static final String PREFERENCE_TRACKING_EVENT_COUNT_PREFIX = PREFERENCE_PREFIX +
            "EVENT_COUNT_";
    private static final String PREFERENCE_USER_ID = PREFERENCE_PREFIX +
            "USER_ID";
    private static final String PREFERENCE_FIRST_APP_LAUNCH = PREFERENCE_PREFIX +
            "FIRST_APP_LAUNCH";
    private static final String PREFERENCE_LAST_EVALUATION_GAME = PREFERENCE_PREFIX +
            "LAST_EVALUATION_GAME";
    private static final String PREFERENCE_FIRST_VIDEO = PREFERENCE_PREFIX + "FIRST_VIDEO";
    private static final String PREFERENCE_SUBMIT_GAME = PREFERENCE_PREFIX + "SUBMIT_GAME";
    private static final String PREFERENCE_PROGRESS_CHART = PREFERENCE_PREFIX + "PROGRESS_CHART";
    private static final String PREFERENCE_APP_VERSION = PREFERENCE_PREFIX + "APP_VERSION";
    private static final String PREFERENCE_SETTINGS = PREFERENCE_PREFIX + "SETTINGS";
    private static final String PREFERENCE_FEATURE_VOTE_PURCHASED = PREFERENCE_PREFIX +
            "FEATURE_VOTE_PURCHASED";
    private static final String PREFERENCE_FEATURE_VOTE_PRICE = PREFERENCE_PREFIX +
            "FEATURE_VOTE_PRICE";
    public static final String PREFERENCE_REMINDER_TIME = "prefs_plan_notification_time";
    public static final String PREFERENCE_REMINDER_DAY = "prefs_plan_notification_day";
    public static final String PREFERENCE_REMINDER = "prefs_plan_notification";
    public static final String PREFERENCE_REMINDER_OPTIONS = "prefs_plan_notification_options";
    private static final String PREFERENCE_LAST_TRAINING_SESSION_COMPLETE = PREFERENCE_PREFIX +
            "LAST_TRAINING_SESSION_COMPLETE";
    private static final String PREFERENCE_GOOGLE_ANALYTICS_OPT_OUT = PREFERENCE_PREFIX +
            "GOOGLE_ANALYTICS_OPT_OUT";
    private static final String PREFERENCE_TERMS_AND_PRIVACY_ACCEPTED = PREFERENCE_PREFIX +
            "TERMS_AND_PRIVACY_ACCEPTED";

    /**
     * Every static helper opens this named private store; Android returns the same store for the
     * same name.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("csgoskills", Context.MODE_PRIVATE);
    }

    /**
     * Picks the first source that is present: the first Google account name, then the device's
     * Android ID from secure settings, then a random UUID. The UUID branch gives a new value on
     * each call, so the ID only stays the same because getUserId stores the first result.
     */
    private static String generateUserId(Context context) {
        String userId;
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length > 0) {
            userId = accounts[0].name;
        } else if (Settings.Secure.getString(context.getContentResolver(), "android_id") != null) {
            userId = "android:deviceid:" + Settings.Secure.getString(context.getContentResolver(), "android_id");
        } else {
            userId = "android:uuid:" + UUID.randomUUID().toString();
        }
        return userId;
    }

    /**
     * Creates the ID lazily on first read and keeps it with an asynchronous apply, so later calls
     * return the same value even when it came from the random UUID branch.
     */
    public static String getUserId(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        String id = sp.getString(PREFERENCE_USER_ID, null);
        if (id == null) {
            id = generateUserId(context);
            sp.edit().putString(PREFERENCE_USER_ID, id).apply();
        }
        return id;
    }

    public static void setUserId(Context context, String userId) {
        getSharedPreferences(context).edit().putString(PREFERENCE_USER_ID, userId).apply();
    }

    /**
     * Uses a blocking commit, so the writes are on disk when the method returns. Putting null
     * removes a key. The rewards day is set to -1, which no day of the year can equal, so
     * getCachedRewards treats the rewards cache as stale. The user ID, counters, first-run flags
     * and settings are left as they are.
     */
    public void resetApp() {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(PREFERENCE_STEAM_ID, null);
        edit.putString(PREFERENCE_SESSION_KEY, null);
        edit.putInt(PREFERENCE_CACHED_REWARDS_DAY, -1);
        edit.putString(PREFERENCE_CACHED_REWARDS, null);
        edit.putString(PREFERENCE_CACHED_USER, null);
        edit.commit();
    }

    /**
     * Uses commit instead of apply, so the ID is written before this returns; unlike setUserId, it
     * writes to the injected store.
     */
    public void setUserIdSync(String userId) {
        sharedPreferences.edit().putString(PREFERENCE_USER_ID, userId).commit();
    }

    /**
     * Buying the feature vote raises the weekly allowance from 1 to 4.
     */
    public int getVotesPerWeek() {
        return (getVoteForFeaturePurchase() ? 4 : 1);
    }

    public void setVoteForFeaturePurchase(boolean votePurchase) {
        sharedPreferences.edit().putBoolean(PREFERENCE_FEATURE_VOTE_PURCHASED,
                votePurchase).apply();
    }

    public boolean getVoteForFeaturePurchase() {
        return sharedPreferences.getBoolean(PREFERENCE_FEATURE_VOTE_PURCHASED, false);
    }

    public void setVoteForFeaturePrice(String price) {
        sharedPreferences.edit().putString(PREFERENCE_FEATURE_VOTE_PRICE, price).apply();
    }

    public String getVoteForFeaturePrice() {
        return sharedPreferences.getString(PREFERENCE_FEATURE_VOTE_PRICE, null);
    }

    /**
     * Returns -1 when no evaluation game time has been stored yet; isEvaluationGameDue relies on
     * that value.
     */
    public long getLastEvaluationGameTime() {
        return sharedPreferences.getLong(PREFERENCE_LAST_EVALUATION_GAME, -1);
    }

    public void setLastEvaluationGameTimeNow() {
        sharedPreferences.edit().putLong(PREFERENCE_LAST_EVALUATION_GAME,
                Calendar.getInstance().getTimeInMillis()).apply();
    }

    /**
     * Returns 0 until setAppVersion has stored a version.
     */
    public int getAppVersion() {
        return sharedPreferences.getInt(PREFERENCE_APP_VERSION, 0);
    }

    public void setAppVersion(int version) {
        sharedPreferences.edit().putInt(PREFERENCE_APP_VERSION, version).apply();
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public boolean isGaAppOptOut() {
        return sharedPreferences.getBoolean(PREFERENCE_GOOGLE_ANALYTICS_OPT_OUT, false);
    }

    public void setGaAppOptOut(boolean gaAppOptOut) {
        sharedPreferences.edit().putBoolean(PREFERENCE_GOOGLE_ANALYTICS_OPT_OUT, gaAppOptOut)
                .apply();
    }

    public boolean isPrivacyAndTermsAccepted() {
        return sharedPreferences.getBoolean(PREFERENCE_TERMS_AND_PRIVACY_ACCEPTED, false);
    }

    public void setPrivacyAndTermsAccepted(boolean accepted) {
        sharedPreferences.edit().putBoolean(PREFERENCE_TERMS_AND_PRIVACY_ACCEPTED, accepted)
                .apply();
    }

    /**
     * The first-run flags default to true, so a fresh install counts as a first launch, first
     * video, first game submit and first progress chart until a setter stores false.
     */
    public static boolean isFirstAppLaunch(Context context) {
        return getSharedPreferences(context).getBoolean(PREFERENCE_FIRST_APP_LAUNCH, true);
    }

    public static void setFirstAppLaunch(Context context, boolean firstAppLaunch) {
        getSharedPreferences(context).edit()
                .putBoolean(PREFERENCE_FIRST_APP_LAUNCH, firstAppLaunch).apply();
    }

    public static boolean isFirstVideo(Context context) {
        return getSharedPreferences(context).getBoolean(PREFERENCE_FIRST_VIDEO, true);
    }

    public static void setFirstVideo(Context context, boolean firstVideo) {
        getSharedPreferences(context).edit().putBoolean(PREFERENCE_FIRST_VIDEO, firstVideo)
                .apply();
    }

    public static int getTrainingsStartedCount(Context context) {
        return getSharedPreferences(context).getInt(PREFERENCE_TRAININGS_STARTED_COUNT, 0);
    }

    /**
     * Reads the current count and writes count + 1; the first call stores 1.
     */
    public static void incrementTrainingStarts(Context context) {
        getSharedPreferences(context).edit()
                .putInt(PREFERENCE_TRAININGS_STARTED_COUNT,
                        getTrainingsStartedCount(context) + 1).apply();
    }

    public static int getTrainingsCompletedCount(Context context) {
        return getSharedPreferences(context).getInt(PREFERENCE_TRAININGS_COMPLETED_COUNT, 0);
    }

    public static void incrementTrainingsCompleted(Context context) {
        getSharedPreferences(context).edit()
                .putInt(PREFERENCE_TRAININGS_COMPLETED_COUNT,
                        getTrainingsCompletedCount(context) + 1).apply();
    }

    /**
     * Keeps one counter per event name under the prefix plus that name. It returns the new value,
     * so the first call for an event returns 1 and the third returns 3.
     */
    public static int incrementTrackingEvent(Context context, String eventName) {
        String key = PREFERENCE_TRACKING_EVENT_COUNT_PREFIX + eventName;
        SharedPreferences sp = getSharedPreferences(context);
        int newCount = sp.getInt(key, 0) + 1;
        sp.edit().putInt(key, newCount).apply();
        return newCount;
    }

    public static boolean isFirstGameSubmit(Context context) {
        return getSharedPreferences(context).getBoolean(PREFERENCE_SUBMIT_GAME, true);
    }

    public static void setFirstGameSubmit(Context context, boolean submitGame) {
        getSharedPreferences(context).edit()
                .putBoolean(PREFERENCE_SUBMIT_GAME, submitGame).apply();
    }

    public static boolean isFirstProgressChart(Context context) {
        return getSharedPreferences(context).getBoolean(PREFERENCE_PROGRESS_CHART, true);
    }

    public static void setFirstProgressChart(Context context, boolean progressChart) {
        getSharedPreferences(context).edit()
                .putBoolean(PREFERENCE_PROGRESS_CHART, progressChart).apply();
    }

    public void setAppData(AppData data) {
        sharedPreferences.edit().putString(PREFERENCE_APPDATA, gson.toJson(data)).apply();
    }

    /**
     * Returns null when nothing has been stored; otherwise it parses the stored JSON back into
     * AppData.
     */
    public AppData getAppData() {
        AppData appData;
        String appDataString = sharedPreferences.getString(PREFERENCE_APPDATA, null);
        if (appDataString != null) {
            appData = gson.fromJson(appDataString, AppData.class);
        } else {
            appData = null;
        }
        return appData;
    }

    public void setCloudSettings(CloudSettings settings) {
        sharedPreferences.edit().putString(PREFERENCE_SETTINGS, gson.toJson(settings)).apply();
    }

    /**
     * Same pattern as getAppData: null when absent, parsed JSON otherwise.
     */
    public CloudSettings getCloudSettings() {
        CloudSettings settings;
        String settingsString = sharedPreferences.getString(PREFERENCE_SETTINGS, null);
        if (settingsString != null) {
            settings = gson.fromJson(settingsString, CloudSettings.class);
        } else {
            settings = null;
        }
        return settings;
    }

    /***********************
     *
     * Maple reminder settings
     *
     ***********************/

    public static String getPlanReminderTime(Context context) {
        // Read from the named store, while the day and option below come from the default
        // preference store.
        return getSharedPreferences(context).getString(PREFERENCE_REMINDER_TIME, "21:00");
    }

    /**
     * The day is kept as a string and parsed here, so a stored value that isn't an integer makes
     * this throw NumberFormatException; "6" is used when no day is stored.
     */
    public static int getPlanReminderDay(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREFERENCE_REMINDER_DAY, "6"));
    }

    /**
     * The hour and minute are joined without zero padding, so hour 9 and minute 5 are stored as
     * 9:5, while the default read by getPlanReminderTime is 21:00.
     */
    public static void setPlanReminderTime(Context context, int hourOfDay, int minute) {
        getSharedPreferences(context).edit()
                .putString(PREFERENCE_REMINDER_TIME, String.valueOf(hourOfDay) + ":" + String
                        .valueOf(minute)).apply();
    }

    /**
     * Enabled unless the chosen option is "off" or empty; since an unset option reads as "",
     * reminders count as disabled until an option is chosen.
     */
    public static Boolean getPlanReminderEnabled(Context context) {
        String option = getPlanReminderOption(context);
        return !option.equals("off") && !option.equals("");
    }

    /**
     * Boolean flag in the named store, true by default; it is separate from the option string used
     * by getPlanReminderEnabled.
     */
    public static Boolean getPlanReminderEnabledLegacy(Context context) {
        return getSharedPreferences(context).getBoolean(PREFERENCE_REMINDER, true);
    }

    public static void setPlanReminderEnabled(Context context, boolean enabled) {
        getSharedPreferences(context).edit().putBoolean(PREFERENCE_REMINDER, enabled).apply();
    }

    public static String getPlanReminderOption(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString
                (PREFERENCE_REMINDER_OPTIONS, "");
    }

    public static void setLastTrainingSessionCompleteTimeNow(Context context) {
        getSharedPreferences(context).edit().putLong(PREFERENCE_LAST_TRAINING_SESSION_COMPLETE,
                Calendar.getInstance().getTimeInMillis()).apply();
    }

    /**
     * When nothing has been stored, the default 0 gives a Date at the Unix epoch and not null.
     */
    public static Date getLastTrainingSessionCompleteTime(Context context) {
        return new Date(getSharedPreferences(context)
                .getLong(PREFERENCE_LAST_TRAINING_SESSION_COMPLETE, 0));
    }

    public String getSteamId() {
        return sharedPreferences.getString(PREFERENCE_STEAM_ID, null);
    }

    public void setSteamId(String id) {
        // Blocking commit, so the ID is on disk before the method returns.
        sharedPreferences.edit().putString(PREFERENCE_STEAM_ID, id).commit();
    }

    public String getSessionKey() {
        return sharedPreferences.getString(PREFERENCE_SESSION_KEY, null);
    }

    public void setSessionKey(String session) {
        sharedPreferences.edit().putString(PREFERENCE_SESSION_KEY, session).apply();
    }

    /**
     * Static version that writes the same key into the named store instead of the injected one.
     */
    public static void setSessionKey(Context context, String session) {
        getSharedPreferences(context).edit().putString(PREFERENCE_SESSION_KEY, session).apply();
    }

    /**
     * Logged in means there is a cached user, that user has a Steam profile, and the user hasn't
     * disconnected locally. The cached user JSON is parsed on each getCachedUser call.
     */
    public boolean isLoggedIn() {
        return getCachedUser() != null && (getCachedUser().getSteamProfile() != null && !isDisconnectedFromSteamLocally());
    }

    public void deleteSteamId() {
        sharedPreferences.edit().putString(PREFERENCE_STEAM_ID, null).apply();
    }

    public void setCachedRewards(List<Reward> rewards) {
        setCachedRewards(rewards, false);
    }

    /**
     * Records today's day of the year next to the rewards so getCachedRewards can tell whether
     * they are from today. The sticky event passes the rewards and the toast flag to listeners,
     * including ones that register later.
     */
    public void setCachedRewards(List<Reward> rewards, boolean showToast) {
        sharedPreferences.edit().putInt(PREFERENCE_CACHED_REWARDS_DAY,
                Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).apply();
        sharedPreferences.edit().putString(PREFERENCE_CACHED_REWARDS, gson.toJson(rewards))
                .apply();
        EventBus.getDefault().postSticky(new CachedRewardsUpdatedEvent(rewards, showToast));
    }

    /**
     * Returns null when the rewards were stored on a different day of the year or none are stored.
     * For example, rewards saved on day 120 come back on day 120 and are null on day 121. The
     * TypeToken keeps the element type, so Gson builds Reward objects and not plain maps.
     */
    public List<Reward> getCachedRewards() {
        List<Reward> rewards = null;
        boolean cacheInvalid =
                Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != sharedPreferences.getInt
                        (PREFERENCE_CACHED_REWARDS_DAY, -1);
        if (!cacheInvalid) {
            String rewardsString = sharedPreferences.getString(PREFERENCE_CACHED_REWARDS, null);
            if (rewardsString != null) {
                Type listType = new TypeToken<ArrayList<Reward>>() {
                }.getType();
                rewards = gson.fromJson(rewardsString, listType);
            }
        }
        return rewards;
    }

    /**
     * Parses a user JSON string and then follows the same path as the User overload, events
     * included.
     */
    public void setCachedUser(String user) {
        setCachedUser(gson.fromJson(user, User.class));
    }

    /**
     * The old user must be read before the write so it can be compared with the new one. The user
     * must not be null, since its wallet is read on every path. The user and wallet events are
     * sticky; the subscription and Steam login events are plain posts.
     */
    public void setCachedUser(User user) {
        User old = getCachedUser();
        sharedPreferences.edit().putString(PREFERENCE_CACHED_USER, gson.toJson(user)).apply();
        EventBus.getDefault().postSticky(new CachedUserUpdatedEvent(user));
        // A wallet event also fires when there was no cached user before, and then reports 0 as
        // the old wallet value.
        if (old == null || old.getWallet() != user.getWallet()) {
            int oldWallet = 0;
            if (old != null) {
                oldWallet = old.getWallet();
            }
            EventBus.getDefault().postSticky(
                    new WalletChangedEvent(user.getWallet(), oldWallet));
        }

        // Fires when there was no previous user, or when the plan subscription went from null to
        // non-null, from non-null to null, or to an unequal value.
        if (old == null || (old.getPlanSubscription() == null ? user.getPlanSubscription() != null
                : !old.getPlanSubscription().equals(user.getPlanSubscription()))) {
            EventBus.getDefault().post(new SubscriptionChangedEvent(user.getPlanSubscription(),
                    SubscriptionChangedEvent.TYPE_PLAN));
        }

        // Fires when there was no previous user, when a Steam profile appears or disappears, or
        // when the Steam ID changes. isLoggedIn runs after the write, so the event reports the new
        // state.
        if (old == null || (old.getSteamProfile() == null ? user.getSteamProfile() != null
                : user.getSteamProfile() == null
                || !TextUtils.equals(old.getSteamProfile().getSteamId(), user.getSteamProfile().getSteamId()))) {
            EventBus.getDefault().post(new SteamLoginStatusChangedEvent(isLoggedIn()));
        }
    }

    @Nullable
    public User getCachedUser() {
        User user;
        String userJson = sharedPreferences.getString(PREFERENCE_CACHED_USER, null);
        if (userJson != null) {
            user = gson.fromJson(userJson, User.class);
        } else {
            user = null;
        }
        return user;
    }

    /**
     * Returns false until setDidMigrateParse has stored true, which uses a blocking commit.
     */
    public boolean didMigrateParse() {
        return sharedPreferences.getBoolean(PREFERENCE_DID_MIGRATE_PARSE, false);
    }

    public void setDidMigrateParse() {
        sharedPreferences.edit().putBoolean(PREFERENCE_DID_MIGRATE_PARSE, true).commit();
    }

    private boolean isDisconnectedFromSteamLocally() {
        return sharedPreferences.getBoolean(PREFERENCE_LOCALLY_DISCONNECTED_FROM_STEAM, false);
    }

    /**
     * Compares isLoggedIn before and after the write and posts a Steam login event only when the
     * result changes, for example when a logged-in user disconnects and the flag becomes true.
     */
    public void setDisconnectedFromSteam(boolean disconnected) {
        boolean loggedInPreviously = isLoggedIn();
        sharedPreferences.edit().putBoolean(PREFERENCE_LOCALLY_DISCONNECTED_FROM_STEAM,
                disconnected).commit();
        if (loggedInPreviously != isLoggedIn()) {
            EventBus.getDefault().post(new SteamLoginStatusChangedEvent(isLoggedIn()));
        }
    }

    /**
     * Never returns null: with nothing stored it gives a new empty list, so callers can add to it
     * and save it back.
     */
    public List<Session> getReminderSessions() {
        List<Session> sessions;
        String json = sharedPreferences.getString(PREFERENCE_REMINDER_SESSIONS, null);
        if (json == null) {
            sessions = new ArrayList<>();
        } else {
            Type listType = new TypeToken<ArrayList<Session>>() {
            }.getType();
            sessions = gson.fromJson(json, listType);
        }
        return sessions;
    }

    /**
     * Matches the session with indexOf, so equality comes from Session.equals. A session that
     * isn't stored yet is always added, even if deactivated. A stored one is removed when
     * deactivated and replaced otherwise. The whole list is then written back as JSON.
     */
    public void setReminderSession(Session session) {
        List<Session> current = getReminderSessions();
        int currentIndex = current.indexOf(session);
        if (currentIndex == -1) {
            current.add(session);
        } else {
            // a reminder status of 0 means the reminder is off
            if (session.getReminderStatus() == Session.REMINDER_TYPE_DEACTIVATED) {
                current.remove(currentIndex);
            } else {
                current.set(currentIndex, session);
            }
        }
        sharedPreferences.edit().putString(PREFERENCE_REMINDER_SESSIONS, gson.toJson(current))
                .apply();
    }

    /**
     * Swaps each stored reminder session for its matching object from allSessions while keeping
     * the stored reminder status, and drops stored sessions that are no longer in allSessions. The
     * status is set on the object taken from allSessions, so the caller's objects change as well.
     */
    public void updateReminderSessions(List<Session> allSessions) {
        List<Session> reminderSessions = getReminderSessions();
        for (int i = 0; i < reminderSessions.size(); i++) {
            int index = allSessions.indexOf(reminderSessions.get(i));
            if (index != -1) {
                int reminderStatus = reminderSessions.get(i).getReminderStatus();
                reminderSessions.set(i, allSessions.get(index));
                reminderSessions.get(i).setReminderStatus(reminderStatus);
            } else {
                reminderSessions.remove(i);
                // The removal moves the next item down to index i, so i is stepped back to check
                // it instead of skipping it.
                i--;
            }
        }
        sharedPreferences.edit().putString(PREFERENCE_REMINDER_SESSIONS,
                gson.toJson(reminderSessions)).apply();
    }

    /**
     * A session that has no stored reminder counts as deactivated.
     */
    public int getReminderStatus(Session session) {
        List<Session> current = getReminderSessions();
        int currentIndex = current.indexOf(session);
        return currentIndex == -1 ? Session.REMINDER_TYPE_DEACTIVATED : current.get(currentIndex)
                .getReminderStatus();
    }

    public static final String PREFERENCE_DEV_ENVIRONMENT = "DEV_ENVIRONMENT";

    public boolean isRunningInDevEnvironment() {
        return sharedPreferences.getBoolean(PREFERENCE_DEV_ENVIRONMENT, false);
    }

    public void setRunInDevEnvironment(boolean devMode) {
        // Blocking commit, so the flag is written before the method returns.
        sharedPreferences.edit().putBoolean(PREFERENCE_DEV_ENVIRONMENT, devMode).commit();
    }

    /**
     * Generates the ID again instead of reading the stored one, so a match depends on the device's
     * first Google account being in MAPLE_ACCOUNTS; the Android ID and UUID forms never match.
     */
    public boolean userIsDev(Context context) {
        return Arrays.asList(MAPLE_ACCOUNTS).contains(generateUserId(context));
    }

    /**
     * Never due while the stats feature is on. The first call with no stored time stores the
     * current time and returns false, which starts the interval. After that, a game is due once
     * more than 3 × 1000 × 60 × 60 × 24 = 259,200,000 ms (3 days) have passed since the stored
     * time; this product still fits in an int.
     */
    public boolean isEvaluationGameDue() {
        boolean evaluationGameDue = false;
        if (!isFeatureEnabledStats()) {
            long lastGame = getLastEvaluationGameTime();
            if (lastGame == -1) {
                setLastEvaluationGameTimeNow();
            } else {
                long now = Calendar.getInstance().getTimeInMillis();
                evaluationGameDue = (EVALUATION_GAME_INTERVAL_DAYS * 1000 * 60 * 60 * 24) + lastGame < now;
            }
        }
        return evaluationGameDue;
    }

    /**
     * Read from a boolean app resource, not from preferences, so it can't be changed at run time.
     */
    public boolean isFeatureEnabledStats() {
        return app.getResources().getBoolean(R.bool.feature_stats);
    }

    private static final String PREFERENCE_LAST_SG_INPUT_PLAYED_GAMES_COUNT = PREFERENCE_PREFIX
            + "LAST_SG_INPUT_PLAYED_GAMES_COUNT";

    /**
     * Returns 0 when no played-games count has been stored.
     */
    public int getLastSGInputPlayedGamesCount () {
        return sharedPreferences.getInt(PREFERENCE_LAST_SG_INPUT_PLAYED_GAMES_COUNT, 0);
    }

    public void setLastSGInputPlayedGamesCount (int count) {
        sharedPreferences.edit().putInt(PREFERENCE_LAST_SG_INPUT_PLAYED_GAMES_COUNT, count).apply();
    }

    private static final String PREFERENCE_LAST_SG = PREFERENCE_PREFIX
            + "LAST_SG";

    /**
     * Returns 0 when nothing has been stored.
     */
    public int getLastSG () {
        return sharedPreferences.getInt(PREFERENCE_LAST_SG, 0);
    }

    public void setLastSG (int skillGroup) {
        sharedPreferences.edit().putInt(PREFERENCE_LAST_SG, skillGroup).apply();
    }

}
