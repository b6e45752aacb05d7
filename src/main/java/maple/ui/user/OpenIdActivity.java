/*
 * Signs a user in through an OpenID page shown in a WebView and then links the resulting numeric
 * id with the backend. The redirect carrying openid.claimed_id is caught in
 * shouldOverrideUrlLoading, which stores the id in mSteamId and calls checkProfilePrivacy. A
 * public profile goes on to letBackendFetchSteamProfile. A private one opens EditProfileActivity,
 * and an OK result there leads through onActivityResult back to the same fetch. Success returns
 * RESULT_OK with the id. Network failures offer a retry, and every other way out goes through
 * cancel, which deletes the stored id and finishes. A terms dialog blocks the screen until the
 * terms are accepted.
 */
package maple.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

import javax.inject.Inject;

import maple.data.Backend;
import maple.data.model.steam.PlayerSummariesResult;
import maple.data.model.user.User;
import maple.ui.BaseActivity;
import maple.ui.bullets.RewardTask;
import maple.util.AsyncUiHelper;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class OpenIdActivity extends BaseActivity {
    /**
     * Used both as the key of the result extra and as the key in the saved instance state.
     */
    public static final String EXTRA_STEAMID = "OpenIdActivity.EXTRA_STEAMID";

    /**
     * Set from the login redirect and restored on recreation; every backend step below reads it.
     */
    private String mSteamId;

    @BindView(R.id.webView) WebView webView;
    @BindView(R.id.progressBar) ProgressBar progressBar;

    @Inject Backend mBackend;

    /**
     * Request code of the EditProfileActivity round trip, checked in onActivityResult.
     */
    public static final int REQUEST_EDIT_PRIVACY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the id keeps it across recreation, although the login page below still reloads
        // from the start.
        if (savedInstanceState != null) {
            mSteamId = savedInstanceState.getString(EXTRA_STEAMID);
        }

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // set progress bar status
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // The bar shows while a page loads and hides only once progress reaches 100.
                progressBar.setVisibility(progress == 100 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        final String steamIdentities = Uri.parse(getString(R.string.openid_login_url)).buildUpon()
                .path("/openid/id/").clearQuery().build().toString();
        webView.setWebViewClient(new WebViewClient() {
            // Every navigation passes through here, but only a URL whose openid.claimed_id starts
            // with the prefix above is taken over.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean success = true;
                Uri parsed = Uri.parse(url);
                String claimedId = parsed.getQueryParameter("openid.claimed_id");
                // looking for something like
                // openid.claimed_id=http://steamcommunity.com/openid/id/STEAMID64
                if (claimedId != null && claimedId.startsWith(steamIdentities)) {
                    // The id is the last path segment of the claimed id, so the prefix followed by
                    // 12345 yields "12345".
                    String steamId = Uri.parse(parsed.getQueryParameter("openid.claimed_id"))
                            .getLastPathSegment();
                    try {
                        // The parse only checks that the id is numeric and its result is
                        // discarded. A non-numeric id is not stored, and the URL falls through to
                        // the WebView's default handling.
                        Long.parseLong(steamId);
                        Timber.d("Logged in with steam id: " + steamId, steamId);
                        mSteamId = steamId;
                        // the Steam profile has to be public before the backend can fetch it
                        checkProfilePrivacy();

                        // Returning true stops the WebView from loading the redirect page itself.
                        return success;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                success = super.shouldOverrideUrlLoading(view, url);
                return success;
            }
        });

        webView.loadUrl(getString(R.string.openid_login_url));

        // The dialog is shown on each creation until acceptance has been stored in preferences.
        if (!mPreferences.isPrivacyAndTermsAccepted()) {
            showTermsDialog();
        }
    }

    /**
     * Stores the new id, clears the disconnected flag and the session key in preferences, and only
     * then asks the backend for the user. A retry reruns all of these steps.
     */
    private void letBackendFetchSteamProfile() {
        mPreferences.setSteamId(mSteamId);
        mPreferences.setDisconnectedFromSteam(false);
        mPreferences.setSessionKey(null);

        // tell backend component to fetch the profile
        progressBar.setVisibility(View.VISIBLE);
        mBackend.getUser(new retrofit.Callback<User>() {
            @Override
            public void success(User user, Response response) {
                // A user without a profile is handled like a failed login and goes to cancel.
                if (user.getSteamProfile() != null) {
                    Intent extras = new Intent();
                    extras.putExtra(EXTRA_STEAMID, mSteamId);
                    // The caller receives the id under EXTRA_STEAMID together with RESULT_OK.
                    setResult(RESULT_OK, extras);
                    Toast.makeText(OpenIdActivity.this, R.string.dialog_login_toast,
                            Toast.LENGTH_SHORT).show();

                    // quest complete!
                    mBackend.setRewardDone(RewardTask.QUEST_STEAM_LOGIN.toString());
                    finish();
                } else {
                    cancel();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only a network failure offers a retry; cancelling the dialog ends the login.
                AsyncUiHelper.showRetryDialog(OpenIdActivity.this, new AsyncUiHelper.RetryDialogListener() {
                    @Override
                    public void onRetryClicked() {
                        letBackendFetchSteamProfile();
                    }

                    @Override
                    public void onCancelClicked() {
                        cancel();
                    }
                });
            }
        }, true);
    }

    /**
     * Deleting the stored id means no id remains in preferences after a login that did not finish.
     */
    private void cancel() {
        Toast.makeText(this, R.string.dialog_login_cancel_toast,
                Toast.LENGTH_SHORT).show();
        mPreferences.deleteSteamId();
        finish();
    }

    /**
     * Needs mSteamId to be set already, because the profile is looked up by that id.
     */
    private void checkProfilePrivacy() {
        progressBar.setVisibility(View.VISIBLE);
        mBackend.getSteamProfile(new retrofit.Callback<PlayerSummariesResult>() {
            @Override
            public void success(PlayerSummariesResult playerSummariesResult, Response response) {
                if (playerSummariesResult.isProfilePublic()) {
                    letBackendFetchSteamProfile();
                } else {
                    // This extra key is the literal "EXTRA_STEAMID", not the value of this class's
                    // EXTRA_STEAMID constant. The result comes back to onActivityResult under
                    // REQUEST_EDIT_PRIVACY.
                    Intent tips = new Intent(OpenIdActivity.this, EditProfileActivity.class);
                    tips.putExtra("EXTRA_STEAMID", mSteamId);
                    startActivityForResult(tips, REQUEST_EDIT_PRIVACY);

                }

            }

            @Override
            public void failure(RetrofitError error) {

                AsyncUiHelper.showRetryDialog(OpenIdActivity.this, new AsyncUiHelper.RetryDialogListener() {
                    @Override
                    public void onRetryClicked() {
                        checkProfilePrivacy();
                    }

                    @Override
                    public void onCancelClicked() {
                        cancel();
                    }
                });

            }
        }, mSteamId);

    }


    private void showTermsDialog() {
        // The inflated view holds two text fields, each filled with HTML from resources and given
        // LinkMovementMethod so its links respond to taps.
        View view = getLayoutInflater().inflate(R.layout.activity_login_terms_dialog, null);
        ((TextView)view.findViewById(R.id.dialog_privacy)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)view.findViewById(R.id.dialog_privacy)).setText(Html.fromHtml(getResources().getString(R.string.terms_dialog_check_privacy)));
        ((TextView)view.findViewById(R.id.dialog_terms)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)view.findViewById(R.id.dialog_terms)).setText(Html.fromHtml(getResources().getString(R.string.terms_dialog_check_terms)));

        new MaterialDialog.Builder(this)
                .customView(view, true)
                .title(R.string.terms_dialog_title)
                .titleColorRes(R.color.white)
                .positiveText(R.string.terms_dialog_accept)
                .positiveColorRes(R.color.orange)
                .negativeText(R.string.terms_dialog_decline)
                .negativeColorRes(R.color.white_70)
                .theme(Theme.DARK)
                .cancelable(true)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    // Cancelling the dialog, like declining it, closes the activity before any
                    // login can happen.
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        finish();
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        finish();
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Accepting only stores the flag; the login page stays open underneath.
                        mPreferences.setPrivacyAndTermsAccepted(true);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        finish();
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the privacy request continues the login. Any other request code
        // or result ends it through cancel.
        if (requestCode == REQUEST_EDIT_PRIVACY && resultCode == RESULT_OK) {
            // The returned user is not inspected here; success moves on to the full fetch, and
            // failure cancels without offering a retry.
            mBackend.getUser(new retrofit.Callback<User>() {
                @Override
                public void success(User user, Response response) {
                    letBackendFetchSteamProfile();
                }

                @Override
                public void failure(RetrofitError error) {
                    cancel();
                }
            }, true);
        } else {
            cancel();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // Both items must exist in the menu the base class inflates, since findItem returns null
        // for a missing id.
        menu.findItem(R.id.action_login).setVisible(false);
        menu.findItem(R.id.action_settings).setVisible(false);
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and leaves the activity only when there
        // is none.
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id from the redirect so onCreate can restore it after recreation.
        outState.putString(EXTRA_STEAMID, mSteamId);
    }
}
