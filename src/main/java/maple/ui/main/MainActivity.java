/*
 * Drives the main screen. On create it sets one layout, restyles the action bar, shows a
 * first-start or update dialog based on the stored app version, and registers for push when Play
 * Services is available. When onUserAquired fires, it marks the open-app reward as done, puts the
 * balance in a custom action-bar wallet view, shows MainFragment and fetches rewards to choose a
 * hint bubble. Wallet-change and cached-reward events refresh the balance and the bubble. Taps on
 * the wallet, the bubble or the share action lead to the reward, buy-coins or invite screens.
 */
package maple.ui.main;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.adjust.sdk.Adjust;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.danh32.fontify.TextView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.mapleapps.android.R;
import com.mikepenz.aboutlibraries.Libs;

import java.util.List;

import javax.inject.Inject;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.Preferences;
import maple.data.model.bullets.Reward;
import maple.data.model.bullets.RewardStage;
import maple.data.model.settings.CloudSettings;
import maple.data.model.user.User;
import maple.event.CachedRewardsUpdatedEvent;
import maple.event.WalletChangedEvent;
import maple.ui.BaseActivity;
import maple.ui.LegalActivity;
import maple.ui.bullets.BulletRewardActivity;
import maple.ui.bullets.RewardTask;
import maple.ui.notification.GcmHelper;
import maple.ui.plan.BuyCoinsDialogActivity;
import maple.ui.share.ShareDialogFragment;
import maple.util.AnimationUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends BaseActivity {

    /**
     * This field is filled by MapleApplication.inject in onCreate, and showWelcomeDialog and the
     * update checks read it afterwards.
     */
    @Inject
    Preferences mPreferences;


    /**
     * The label and its container stay null until the first setActionBarWallet call inflates them;
     * later calls reuse them and only change the text.
     */
    TextView mActionBarWallet;
    ViewGroup mActionBarWalletContainer;

    /**
     * Both onCreate and showContentFragment request the same layout, and this flag makes sure it
     * is inflated only once.
     */
    boolean contentViewSet = false;
    /**
     * Created lazily by whichever hint method runs first and then shared by both;
     * setActionBarWallet pushes new balances into it.
     */
    private RewardHintBubble mRewardHintOverlay;
    private MainFragment mFragment;
    /**
     * Set once the version-93 dialog is built. Several close callbacks can each call
     * checkAppUpdate, and this field keeps a second dialog from being created.
     */
    private MaterialDialog updateDialog;
    /**
     * Kept for showContentFragment, which runs later, so it can tell a fresh start from a
     * recreation.
     */
    Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        this.savedInstanceState = savedInstanceState;
        // This must come before showWelcomeDialog, which reads mPreferences.
        MapleApplication.get(this).inject(this);

        // alternate ActionBar look for the main Activity
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.transparent_pixel);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("");

        showWelcomeDialog();

        // show the progress bar until the content fragment is ready
        View progress = findViewById(R.id.progressBar);
        if (progress != null && progress.getVisibility() == View.GONE)
            progress.setVisibility(View.VISIBLE);

        // Push registration starts right away and does not wait for a user.
        registerForPush();


    }

    /**
     * GcmHelper gets the backend and registers in the background, but only if Play Services
     * reports SUCCESS.
     */
    private void registerForPush() {
        if (checkPlayServices()) {
            GcmHelper gcmHelper = new GcmHelper(this, mBackend);
            gcmHelper.registerInBackground();
        }
    }

    /**
     * Any result other than SUCCESS yields false, even one the user could resolve, and push
     * registration is then skipped.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null list triggers a reward fetch and comes back here with the result. A real list first
     * waits until the share menu icon is laid out, and only then picks between the claim, earn and
     * share hints or hides the bubble.
     */
    private void setRewardNotificationBubble(final List<Reward> rewards) {
        {
            if (rewards == null) {
                mBackend.getRewards(new Callback<List<Reward>>() {
                    @Override
                    public void success(List<Reward> rewards, Response response) {
                        // A null or empty result leaves the current bubble as it is.
                        if (rewards != null && rewards.size() > 0) {
                            setRewardNotificationBubble(rewards);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
            } else {
                { // make sure ActionBar is initialized
                    View shareActionIcon = findViewById(R.id.action_share);

                    if (shareActionIcon != null) {
                        // getLocationInWindow returns 0 if not yet drawn
                        int[] location = new int[2];
                        shareActionIcon.getLocationInWindow(location);
                        // An x of 0 is taken to mean the icon is not laid out yet, so the check
                        // moves to the next layout pass.
                        if (location[0] == 0) shareActionIcon = null;
                    }

                    if (shareActionIcon == null) {
                        // register a new listener to check if its visible yet
                        ViewTreeObserver vto = getWindow().getDecorView().getViewTreeObserver();
                        if (vto.isAlive()) {
                            // The listener runs this method again with the same list once
                            // action_share exists. It removes itself after its first call either
                            // way, so a later layout pass does not repeat the work.
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (findViewById(R.id.action_share) != null)
                                        setRewardNotificationBubble(rewards);
                                    ViewTreeObserver vto = getWindow().getDecorView().getViewTreeObserver();
                                    if (vto.isAlive()) {
                                        // removeOnGlobalLayoutListener exists from API 16
                                        // (JELLY_BEAN); older versions only have
                                        // removeGlobalOnLayoutListener.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                            vto.removeOnGlobalLayoutListener(this);
                                        else
                                            vto.removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });
                        }
                    } else {
                        // ActionBar is initialized, count rewards
                        int claimableBullets = 0;
                        // Sums the bullets of every claimable stage and records whether any reward
                        // is doable. For example, stages worth 5 and 3 plus one doable reward lead
                        // to showRewardHint(8, true).
                        boolean somethingDoable = false;
                        for (Reward reward : rewards) {
                            RewardStage claimableStage = reward.getClaimableStage();
                            if (claimableStage != null) {
                                claimableBullets += claimableStage.getRewardBullets();
                            }
                            if (somethingDoable || reward.isDoable()) {
                                somethingDoable = true;
                            }
                        }
                        if (claimableBullets > 0) {
                            showRewardHint(claimableBullets, somethingDoable);
                        } else {
                            // With nothing to claim, only the first reward whose uuid matches the
                            // daily share quest is checked. If it is doable, the share hint wins
                            // and the method returns; otherwise the loop stops there.
                            for (Reward reward : rewards) {
                                if (!reward.getUuid().equals(RewardTask.QUEST_SHARE_DAILY.toString())) {
                                    continue;
                                }
                                if (reward.isDoable()) {
                                    showShareRewardHint();
                                    return;
                                }
                                break;
                            }
                            // A doable reward that is not the share quest gets the earn hint, and
                            // with no doable reward the bubble is hidden.
                            if (somethingDoable) showRewardHint(claimableBullets, somethingDoable);
                            else
                                dismissShareRewardHint();
                        }
                    }
                }
            }
        }
    }

    /**
     * A positive count picks the plural claim text with claimableBullets as the quantity, and 0
     * picks the earn text. Either way a tap opens the wallet flow.
     */
    private void showRewardHint(int claimableBullets, boolean somethingDoable) {
        // The bubble is anchored to mActionBarWalletContainer. On the onUserAquired path,
        // setActionBarWallet runs before this and creates that container.
        if(mRewardHintOverlay == null)
            mRewardHintOverlay = new RewardHintBubble(this, mActionBarWalletContainer, mBackend.getWallet());

        mRewardHintOverlay.showWalletHintBubble();
        if(claimableBullets > 0)
            mRewardHintOverlay.setText(R.plurals.main_reward_hint_claim, 0, claimableBullets);
        else
        {
            mRewardHintOverlay.setText(R.string.main_reward_hint_earn_bullets, 0, 0);
        }

        mRewardHintOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWalletClicked();
            }
        });
    }

    /**
     * Reuses the same bubble in share style, where a tap opens the invite dialog instead of the
     * wallet flow.
     */
    private void showShareRewardHint() {
        if (mRewardHintOverlay == null)
            mRewardHintOverlay = new RewardHintBubble(
                    this, mActionBarWalletContainer, mBackend.getWallet());
        mRewardHintOverlay.showShareHintBubble();
        mRewardHintOverlay.setText(R.string.main_reward_hint_share, 1, 0);
        mRewardHintOverlay.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        onShareClicked();
                    }
                });
    }

    /**
     * Only hides the bubble; the instance is kept so a later hint can show it again.
     */
    private void dismissShareRewardHint() {
        if (mRewardHintOverlay != null) {
            mRewardHintOverlay.hideHintBubble();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // the layout is only set once
        if (!contentViewSet) {
            super.setContentView(layoutResID);
            contentViewSet = true;
        }
    }

    private void showContentFragment() {
        // The activity_frame layout was already set in onCreate, so this call returns without
        // inflating.
        setContentView(R.layout.activity_frame);

        // On recreation the fragment manager restores the fragment, so none is added; the restored
        // one still gets the cloud settings below.
        if (savedInstanceState != null)
            mFragment = (MainFragment) getFragmentManager().findFragmentById(R.id.container);
        // On a fresh start, or when nothing was restored, a new fragment replaces what is in the
        // container. commitAllowingStateLoss lets the commit go through after state is saved,
        // where commit would throw.
        if (mFragment == null || savedInstanceState == null) {
            mFragment = new MainFragment();
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, mFragment)
                    .commitAllowingStateLoss();
        }

        // INVISIBLE hides the bar but keeps its layout space, unlike GONE.
        findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);

        // On failure the fragment simply gets no dynamic entries.
        mBackend.getCloudSettings(new Callback<CloudSettings>() {
            public void success(CloudSettings cloudSettings, Response response) {
                mFragment.addDynamicEntries(cloudSettings);
            }

            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Only an installed version code above the stored one counts as an update; equal or lower does
     * nothing. If the package lookup fails, the error is only logged.
     */
    private void checkAppUpdate() {
        try {
            int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            int lastVersion = mPreferences.getAppVersion();
            if(version > lastVersion)
                onAppUpdate(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void onAppUpdate(int newVersion) {
        // Version code 93 stores its number only when the migration dialog closes. Any other
        // higher version is stored at once, so the check will not fire again. Example: stored 90
        // and installed 95 means 95 is saved and no dialog appears.
        if(newVersion == 93) showVersion93MigrationDialog();
        else
            mPreferences.setAppVersion(newVersion);
    }

    private void showVersion93MigrationDialog() {
        if (updateDialog == null) {
            try {
                View content = getLayoutInflater().inflate(R.layout.main_update93_dialog, null);
                final int newVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                updateDialog = new MaterialDialog.Builder(this)
                        .customView(content, true)
                        .title(R.string.update_93_dialog_title)
                        .titleColorRes(R.color.orange)
                        .positiveText(R.string.update_dialog_close)
                        .positiveColorRes(R.color.orange)
                        .theme(Theme.DARK)
                        .cancelable(true)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog materialDialog) {
                                mPreferences.setAppVersion(newVersion);

                            }

                            @Override
                            public void onNegative(MaterialDialog materialDialog) {
                                mPreferences.setAppVersion(newVersion);
                            }
                        }).dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mPreferences.setAppVersion(newVersion);
                    }
                }).cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mPreferences.setAppVersion(newVersion);
                    }
                }).build();
                updateDialog.show();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void showWelcomeDialog() {
        // A stored version of 0 means first start: the welcome dialog shows, and any way of
        // closing it leads to checkAppUpdate. Because the stored value is still 0 there, the
        // installed version counts as an update and is saved.
        int version =mPreferences.getAppVersion();
        if(version != 0) checkAppUpdate();
        else {
            View content = getLayoutInflater().inflate(R.layout.main_welcome_dialog, null);
            new MaterialDialog.Builder(this)
                    .customView(content, true)
                    .title(R.string.first_start_dialog_title)
                    .titleColorRes(R.color.orange)
                    .positiveText(R.string.update_dialog_close)
                    .positiveColorRes(R.color.white)
                    .theme(Theme.DARK)
                    .cancelable(true).cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            checkAppUpdate();
                        }
                    }).dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            checkAppUpdate();
                        }
                    })
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            checkAppUpdate();

                        }

                        @Override
                        public void onNegative(MaterialDialog materialDialog) {
                            checkAppUpdate();

                        }
                    }).build().show();
        }
    }

    /**
     * NewApi is suppressed for the isDestroyed call below.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onUserAquired(User user) {
        super.onUserAquired(user);

        // This stops UI and fragment work on an activity that is closing.
        if (isFinishing()) return;
        // Activity has isDestroyed from API 17; BaseActivity answers it on older devices.
        if (isDestroyed()) return;

        // Marks the open-app reward task as done with the backend each time a user arrives.
        mBackend.setRewardDone(RewardTask.OPEN_APP.toString());

        // The wallet view has to exist before the hint bubble, which anchors to its container.
        setActionBarWallet(user.getWallet());

        showContentFragment();
        setRewardNotificationBubble(null); // null makes it ask the backend for rewards
    }

    @Override
    protected void onUserLoginError() {
        super.onUserLoginError();
    }

    /*
     * sets the wallet text view in the action bar
     */
    private void setActionBarWallet(Integer balance) {
        if (mRewardHintOverlay != null)
            // update reward overlay with new balance
            mRewardHintOverlay.setWallet(balance);

        if (mActionBarWallet == null) {
            mActionBarWalletContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.global_walletbox, null, false);
            mActionBarWallet = (TextView) mActionBarWalletContainer.findViewById(R.id.text);
            getSupportActionBar()
                    .setCustomView(mActionBarWalletContainer);

            mActionBarWallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onWalletClicked();
                }
            });
        }
        mActionBarWallet.setText(Integer.toString(balance));
    }

    /**
     * Fetches rewards, passing two false flags. An empty or null list opens the buy-coins screen,
     * and any other list opens the reward screen. On failure nothing opens, and the analytics
     * event is logged only on success.
     */
    private void onWalletClicked() {
        mBackend.getRewards(new Callback<List<Reward>>() {
            @Override
            public void success(List<Reward> rewards, Response response) {
                Analytics.logRevenueEvent(MainActivity.this, R.string.event_action_tap_on_wallet, R.string.event_screen_main_menu,true);
                if (rewards == null || rewards.size() == 0)
                    startActivity(new Intent(MainActivity.this, BuyCoinsDialogActivity.class));
                else
                    startActivity(new Intent(MainActivity.this, BulletRewardActivity.class));

            }

            @Override
            public void failure(RetrofitError error) {

            }
        }, false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }


    /**
     * The tada animation plays only when the balance rises; an equal or lower balance just updates
     * the text. For example, going from 10 to 15 animates, while going from 15 to 10 does not.
     */
    public void onEventMainThread(WalletChangedEvent event) {
        setActionBarWallet(event.newBalance); // set new amount
        if (event.newBalance > event.oldBalance) {
            ObjectAnimator tada = AnimationUtils.tada(mActionBarWalletContainer);
            tada.start();
        }
    }

    @Override
    public void onEventMainThread(CachedRewardsUpdatedEvent event) {
        // The cached list goes straight in; if it is null, a fresh fetch from the backend is
        // triggered instead.
        setRewardNotificationBubble(event.getRewards());
    }


    /*  Menu  */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Inflating first, then deferring to super, keeps any items the base class adds.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Legal, attributions and share are handled here, and every other item goes to the base
        // class.
        if (id == R.id.action_legal) {
            startActivity(new Intent(this, LegalActivity.class));
            consumed = true;
        } else if (id == R.id.action_attributions) {
            // Passes the app's string resource fields so the library can find the attribution
            // entries, and shows it with the license text.
            new Libs.Builder()
                    .withFields(R.string.class.getFields())
                    .withActivityTitle(getString(R.string.action_attributions))
                    .withLicenseShown(true)
                    .start(this);
            consumed = true;
        } else if (id == R.id.action_share) {
            onShareClicked();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    private void onShareClicked() {
        // The referral analytics event is logged before the invite share dialog is shown under the
        // "Invite" tag.
        Analytics.logReferralEvent(this, R.string.event_action_tap_on_invite_friends);
        ShareDialogFragment.newInstance(null, getString(R.string.share_dialog_title_invite),
                getString(R.string.share_dialog_text_invite),
                getString(R.string.share_url), null)
                .show(getFragmentManager(), "Invite");
    }
}
