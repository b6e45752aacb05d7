/*
 * Base activity that gets Preferences, Backend and Toaster injected and registers itself on the
 * default EventBus. On each creation it makes sure a Parse user and a backend User exist, then
 * passes the User to subclasses through onUserAquired. A Preferences flag tracks the one-time
 * migration of Parse users to the backend. Login failures go to a retry dialog that either
 * restarts the login or closes the activity. It also builds the shared options menu: feedback and
 * bug-report emails, a Steam login/logout item, and developer-only switches that restart the
 * process.
 */
package maple.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.danh32.fontify.EditText;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.mapleapps.android.R;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import javax.inject.Inject;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.Backend;
import maple.data.Preferences;
import maple.data.model.bullets.Reward;
import maple.data.model.bullets.RewardStage;
import maple.data.model.user.User;
import maple.event.CachedRewardsUpdatedEvent;
import maple.event.SteamLoginStatusChangedEvent;
import maple.ui.main.MainActivity;
import maple.ui.preferences.PrefsActivity;
import maple.ui.share.ReferrerBackend;
import maple.ui.user.OpenIdActivity;
import maple.util.AsyncUiHelper;
import maple.util.Toaster;

import org.xmlpull.v1.XmlPullParser;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class BaseActivity extends ActionBarActivity {

    private static final String IMAGE_FILE_PREFIX = "screenshot";
    private static final String IMAGE_FILE_SUFFIX = ".jpeg";

    @Inject
    public Preferences mPreferences;
    @Inject
    public Backend mBackend;
    @Inject
    public Toaster mToaster;

    private Menu mMenu;
    /**
     * Fallback for isDestroyed() below API 17; onDestroy sets it.
     */
    private boolean isDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before loginParseUser, which uses mPreferences and mBackend at once.
        MapleApplication.get(this).inject(this);
        // Registering here pairs with the unregister in onDestroy; missing that pairing would
        // leave the bus pointing at a dead activity.
        EventBus.getDefault().register(this);
        // Load the screen names from xml
        XmlPullParser parser = getResources().getXml(R.xml.analytics);
        String tagName;
        String location = getLocalClassName();
        try {
            // Walks the analytics XML until a screenName element whose first attribute equals this
            // activity's local class name, then reads that element's text. Any parse error,
            // including a null attribute, is swallowed, so the login below still runs.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                tagName = parser.getName();

                if (tagName != null && tagName.equals("screenName")) {
                    if (parser.getAttributeCount() > 0) {
                        String att = parser.getAttributeValue(0);
                        if (att.equals(location)) {
                            parser.nextText();
                            break;
                        }
                    }

                }
            }
        } catch (Exception e) {
        }

        loginParseUser();
    }

    /**
     * Runs the login chain. With an existing Parse user it goes straight to onParseUserAquired.
     * Otherwise it logs into Parse using the stored user id as both name and password. If that
     * fails with anything other than OBJECT_NOT_FOUND, the retry dialog appears. If no user comes
     * back, it marks migration done, fetches the backend user and signs up a new Parse user
     * already flagged as migrated. A found Parse user goes to onParseUserAquired.
     */
    private void loginParseUser() {
        // Read before any async work, so the loginUser call at the end uses the flag as it stood
        // when this method started, even if a callback sets it meanwhile.
        final boolean didMigrateParse = mPreferences.didMigrateParse();
        final ParseUser currentUser = ParseUser.getCurrentUser();
        if (currentUser == null) {
            final String email = Preferences.getUserId(this);
            ParseUser.logInInBackground(email, email, new LogInCallback() {
                @Override
                public void done(final ParseUser user, ParseException parseException) {
                    if (user == null && parseException != null
                            && parseException.getCode() != ParseException.OBJECT_NOT_FOUND) {
                        // A real error, such as a network failure, offers a retry.
                        // OBJECT_NOT_FOUND falls through to the sign-up branch below.
                        onUserLoginError();
                    } else if (user == null) {
                        // Set before the backend fetch, so the onParseUserAquired call after
                        // sign-up finds the flag set and does nothing. onUserAquired therefore
                        // runs once, from this success path.
                        mPreferences.setDidMigrateParse();
                        mBackend.getUser(new Callback<User>() {
                            @Override
                            public void success(User user, Response response) {
                                onUserAquired(user);
                                final ParseUser newUser = new ParseUser();
                                newUser.setUsername(email);
                                newUser.setPassword(email);
                                newUser.setEmail(email);
                                newUser.put("migrated", true);
                                newUser.signUpInBackground(new SignUpCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e == null) {
                                            // Runs only after a successful sign-up, so the
                                            // installation is reported under the new username.
                                            ReferrerBackend.reportThisInstallation(
                                                    getApplication(), newUser.getUsername());
                                            onParseUserAquired(newUser);
                                        } else {
                                            onUserLoginError();
                                            Timber.e(e.getMessage());
                                        }
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Timber.d(error, "Could not get user from backend");
                                onUserLoginError();
                            }
                        });
                    } else {
                        onParseUserAquired(user);
                    }
                }
            });
        } else {
            onParseUserAquired(currentUser);
        }
        // Example: an already migrated install with a current Parse user. onParseUserAquired does
        // nothing because the flag is set, so this call is the only one that fetches the backend
        // User.
        if (didMigrateParse) {
            loginUser();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent() return the newest intent instead of the one that first created the
        // activity.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subclasses can return false from shouldAutomaticallyReportActivityStart to skip this
        // report.
        if (shouldAutomaticallyReportActivityStart()) {
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
        }
    }

    @Override
    public boolean isDestroyed() {
        // Activity.isDestroyed() exists only from API 17; older devices use the local flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        } else {
            return isDestroyed;
        }
    }

    protected void onUserLoginError() {
        // Showing a dialog on a finishing or destroyed activity would fail, so a late callback
        // does nothing then.
        if (!isFinishing() && !isDestroyed()) {
            AsyncUiHelper.showRetryDialog(this, new AsyncUiHelper.RetryDialogListener() {
                @Override
                public void onRetryClicked() {
                    // Retry restarts the whole chain, including the Parse lookup, not just the
                    // step that failed.
                    loginParseUser();
                }

                @Override
                public void onCancelClicked() {
                    finish();
                }
            });
        }
    }

    /**
     * Does nothing once migration is recorded. If the Parse user lacks the migrated mark, it asks
     * the backend to migrate that username, then records the flag, marks and saves the Parse user,
     * caches the returned User and hands it on. If the Parse user is already marked, it only
     * fetches the backend User and records the flag.
     */
    protected void onParseUserAquired(final ParseUser user) {
        if (!mPreferences.didMigrateParse()) {
            if (!user.getBoolean("migrated")) {
                mBackend.migrateParse(user.getUsername(), new Callback<User>() {
                    @Override
                    public void success(User u, Response response) {
                        mPreferences.setDidMigrateParse();
                        user.put("migrated", true);
                        // Saves the mark at once and also queues saveEventually, so the mark is
                        // still stored later if the immediate save cannot reach the server.
                        user.saveInBackground();
                        user.saveEventually();
                        mPreferences.setCachedUser(u);
                        onUserAquired(u);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Timber.d(error, "Could not migrate user from Parse");
                        onUserLoginError();
                    }
                });
            } else {
                loginUser();
                mPreferences.setDidMigrateParse();
            }
        }
    }

    /**
     * Fetches the backend User and passes it to onUserAquired; on failure, offers the retry
     * dialog.
     */
    private void loginUser() {
        mBackend.getUser(new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                onUserAquired(user);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                retrofitError.printStackTrace();
                onUserLoginError();
            }
        });
    }

    /**
     * Hook for subclasses; it receives each User produced by the login chain and does nothing
     * here.
     */
    protected void onUserAquired(User user) {

    }

    protected boolean shouldAutomaticallyReportActivityStart() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_base, menu);
        if (mPreferences.userIsDev(this)) {
            // Developer-only items with the fixed ids 333 and 666, which onOptionsItemSelected
            // matches. The first label names the environment a tap will switch to.
            menu.add(Menu.NONE, 333, Menu.NONE, mPreferences.isRunningInDevEnvironment() ? "DEV: switch to PRODUCTION env" : "DEV: switch to STAGING env");
            menu.add(Menu.NONE, 666, Menu.NONE, "DEV: switch user");
        }
        // Kept so setMenuLoginState can relabel the login item when a login event arrives later.
        mMenu = menu;
        setMenuLoginState();
        return true;
    }

    private void setMenuLoginState() {
        // A login event can arrive before the menu exists; the title is set once
        // onCreateOptionsMenu runs.
        if (mMenu != null) {
            if (mPreferences.isLoggedIn()) {
                mMenu.findItem(R.id.action_login).setTitle(R.string.action_logout);
            } else {
                mMenu.findItem(R.id.action_login).setTitle(R.string.action_login);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        if (item.getItemId() == R.id.action_feedback) {
            openFeedbackForm();
            Analytics.logRetentionEvent(this, R.string.event_action_feedback, R.string.event_label_feedback);
            res = true;
        } else if (item.getItemId() == R.id.action_report) {
            openReportBugForm();
            Analytics.logRetentionEvent(this, R.string.event_action_feedback, R.string.event_label_report_bug);
            res = true;
        } else if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, PrefsActivity.class));
            res = true;
        } else if (item.getItemId() == R.id.action_login) {
            // Logout only asks for confirmation and sets the disconnected flag in Preferences.
            // When logged out, the same item opens the OpenId login screen instead.
            if (mPreferences.isLoggedIn()) {
                new MaterialDialog.Builder(this)
                        .title(R.string.dialog_logout_title)
                        .positiveText(android.R.string.yes)
                        .negativeText(android.R.string.no)
                        .theme(Theme.DARK)
                        .callback(new MaterialDialog.ButtonCallback() {

                            @Override
                            public void onPositive(MaterialDialog materialDialog) {
                                super.onPositive(materialDialog);
                                mPreferences.setDisconnectedFromSteam(true);
                                Toast.makeText(BaseActivity.this, R.string.dialog_logout_toast, Toast.LENGTH_SHORT).show();
                            }
                        })
                        .build().show();
            } else {
                startActivity(new Intent(this, OpenIdActivity.class));
            }
            res = true;
        } else if (item.getItemId() == 333) {
            // Flips between staging and live, clears app state and restarts the process so every
            // component starts against the new environment.
            boolean loadFromDevEnvironment = !mPreferences.isRunningInDevEnvironment();
            mPreferences.setRunInDevEnvironment(loadFromDevEnvironment);
            Toast.makeText(this, loadFromDevEnvironment ? "Now in STAGING environment" : "Now in LIVE environment", Toast.LENGTH_SHORT).show();
            mPreferences.resetApp();
            restartApp();
            res = true;
        } else if (item.getItemId() == 666) {
            final EditText idInput = new EditText(this);
            idInput.setText(mPreferences.getUserId());
            new MaterialDialog.Builder(this)
                    .title("set User ID")
                    .customView(idInput, false)
                    .positiveText(android.R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .theme(Theme.DARK)
                    .callback(new MaterialDialog.ButtonCallback() {

                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            super.onPositive(materialDialog);
                            String id = idInput.getEditableText().toString();
                            // Stores the typed id synchronously before the reset and restart, so
                            // the new process starts with it.
                            mPreferences.setUserIdSync(id);
                            mPreferences.resetApp();
                            restartApp();
                        }
                    })
                    .build().show();
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    /**
     * Schedules a relaunch of MainActivity and then ends the process. The runnable runs on this
     * thread's Handler 200 ms later; it sets an RTC alarm 100 ms ahead and calls System.exit. The
     * alarm is held by AlarmManager, so MainActivity starts about 300 ms after the call in a fresh
     * process. FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code.
     */
    private void restartApp() {
        Runnable r = new Runnable(){
            public void run() {
                Intent mStartActivity = new Intent(BaseActivity.this, MainActivity.class);
                int mPendingIntentId = 123456;
                PendingIntent mPendingIntent = PendingIntent.getActivity(BaseActivity.this, mPendingIntentId, mStartActivity,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager)BaseActivity.this.getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                System.exit(0);
            }
        };

        Handler handler = new Handler();
        handler.postDelayed(r, 200);

    }

    /**
     * Builds the feedback email. The body is filled with app version code, manufacturer, model, OS
     * release with API level, and locale. It passes no screenshot, so the mail is sent as
     * text/plain.
     */
    protected void openFeedbackForm() {
        String device = android.os.Build.MODEL;
        String os = android.os.Build.VERSION.RELEASE + " (API lvl " + android.os.Build.VERSION.SDK_INT + ")";
        String manufacturer = android.os.Build.MANUFACTURER;
        // Stays 0 if the package lookup fails.
        int appVersion = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String TITLE = getString(R.string.feedback_title);
        String MESSAGE = getString(R.string.feedback_message, appVersion, manufacturer, device, os,
                Locale.getDefault().toString());
        Bitmap screenShot = null;
        createFeedbackIntent(TITLE, MESSAGE, screenShot);
    }

    protected void openReportBugForm() {
        Bitmap screenShot = null;
        try {
            // Any failure while capturing leaves the screenshot null, so the report is still sent
            // as text only.
            screenShot = takeScreenShot();
        } catch (Exception ignored) { }
        String device = android.os.Build.MODEL;
        String os = android.os.Build.VERSION.RELEASE + " (API lvl " + android.os.Build.VERSION.SDK_INT + ")";
        String manufacturer = android.os.Build.MANUFACTURER;
        int appVersion = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String TITLE = getString(R.string.report_bug_title);
        String MESSAGE = getString(R.string.report_bug_message, appVersion, manufacturer, device, os,
                Locale.getDefault().toString());
        createFeedbackIntent(TITLE, MESSAGE, screenShot);
    }

    /**
     * Sends an ACTION_SEND email through a chooser. When the screenshot is saved, the type is
     * image/jpeg and the file goes in EXTRA_STREAM. If there is no screenshot or saving fails, it
     * falls back to text/plain.
     */
    private void createFeedbackIntent(String title, String body, Bitmap screenShot) {
        Uri screenShotUri = null;
        if (screenShot != null) {
            try {
                screenShotUri = saveScreenShot(screenShot);
            } catch (Exception e) { /* No screenshot then */ }
        }
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        if (screenShotUri != null) {
            emailIntent.setType("image/jpeg");
            emailIntent.putExtra(Intent.EXTRA_STREAM, screenShotUri);
        } else {
            emailIntent.setType("text/plain");
        }

        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * Writes the bitmap as an 80%-quality JPEG to a temp file such as screenshot<random>.jpeg in
     * the external cache folder. Returns null on an I/O error, which the caller treats as "no
     * attachment".
     */
    private Uri saveScreenShot(Bitmap screenShot) {
        Uri imageUri = null;
        try {
            File file = File.createTempFile(IMAGE_FILE_PREFIX, IMAGE_FILE_SUFFIX, getMassStorageFolder(this, null));
            FileOutputStream fos = new FileOutputStream(file);
            screenShot.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            imageUri = Uri.fromFile(file);
        } catch (IOException e) { e.printStackTrace();
        }

        return imageUri;
    }

    /**
     * Captures the decor view's drawing cache and crops off the status bar. Example: on a
     * 1080x1920 display with the visible frame starting at y=75, it returns a 1080x1845 bitmap
     * taken from y=75 down.
     */
    private Bitmap takeScreenShot() {
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap snapshot = view.getDrawingCache();

        // Get the visible part of the drawing cache starting from its top
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        // Get the width of the display
        int width = getWindowManager().getDefaultDisplay().getWidth();

        // Get the height of the display without the status bar
        int height = getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;

        // createBitmap copies the region, so destroying the drawing cache next does not affect the
        // returned bitmap.
        Bitmap cache = Bitmap.createBitmap(snapshot, 0, statusBarHeight, width, height);
        view.destroyDrawingCache();

        return cache;
    }

    private File getMassStorageFolder(Context context, String type) {
        // Uses the first external cache dir that ContextCompat reports; the arguments are not
        // read.
        File file = ContextCompat.getExternalCacheDirs(this)[0];
        // mkdirs also returns false when the folder already exists, so this log line does not by
        // itself mean the folder is missing.
        if (!file.mkdirs()) {
            Log.e(IMAGE_FILE_PREFIX, "Directory not created");
        }
        return file;
    }

    /**
     * Runs on the main thread via EventBus, so the menu title can be changed directly.
     */
    public void onEventMainThread(SteamLoginStatusChangedEvent event) {
        setMenuLoginState();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CachedRewardsUpdatedEvent event) {
        // Adds up the bullets of every reward that has a claimable stage; rewards without one add
        // nothing. Example: stages worth 5 and 10 bullets plus one reward with none give 15, so
        // the plural text for 15 is shown. With 0, no toast appears.
        if (event.doShowToast()) {
            int claimableBullets = 0;
            for (Reward r : event.getRewards()) {
                RewardStage claimableStage = r.getClaimableStage();
                if (claimableStage != null) {
                    claimableBullets += claimableStage.getRewardBullets();
                }
            }

            if (claimableBullets > 0) {
                mToaster.makeText(getResources().getQuantityString(
                        R.plurals.main_reward_hint_claim,
                        claimableBullets,
                        claimableBullets), Toast.LENGTH_LONG)
                .show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy() so isDestroyed() already reports true on pre-17 devices
        // during teardown.
        isDestroyed = true;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
