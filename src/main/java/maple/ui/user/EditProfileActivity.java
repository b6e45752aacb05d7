/*
 * Checks whether the user's Steam profile is public each time the check button is clicked. The
 * Steam id from the intent goes to the backend, and the progress view shows while the call runs. A
 * public profile finishes the activity with RESULT_OK. A private one shows a toast and keeps the
 * screen open. A failed call offers a retry dialog.
 */
package maple.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.mapleapps.android.R;

import maple.data.model.steam.PlayerSummariesResult;
import maple.ui.BaseActivity;
import maple.util.AsyncUiHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Explains how to make the Steam profile public; returns RESULT_OK once Steam reports it public.
 * The Steam id comes in the extra "EXTRA_STEAMID" (OpenIdActivity sends it under that key).
 */
public class EditProfileActivity extends BaseActivity {
    public static final String EXTRA_STEAMID = "EXTRA_STEAMID";

    private View mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_edit_profile);
        mProgress = findViewById(R.id.edit_profile_progress);
        findViewById(R.id.edit_profile_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkProfilePrivacy();
            }
        });
    }

    /**
     * Each run, whether from the button or from the retry dialog, shows the progress view until a
     * reply arrives.
     */
    private void checkProfilePrivacy() {
        mProgress.setVisibility(View.VISIBLE);
        // Retrofit delivers both callbacks on the main thread, so they can change views and finish
        // the activity directly.
        mBackend.getSteamProfile(new Callback<PlayerSummariesResult>() {
            @Override
            public void success(PlayerSummariesResult result, Response response) {
                mProgress.setVisibility(View.INVISIBLE);
                if (result.isProfilePublic()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A profile that is still private keeps the screen open, so the user can
                    // change it and check again.
                    Toast.makeText(EditProfileActivity.this, R.string.edit_profile_still_private,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mProgress.setVisibility(View.INVISIBLE);
                AsyncUiHelper.showRetryDialog(EditProfileActivity.this, new AsyncUiHelper.RetryDialogListener() {
                    @Override
                    public void onRetryClicked() {
                        // Retrying starts a fresh request, which shows the progress view again.
                        checkProfilePrivacy();
                    }

                    // Cancelling leaves the screen open with the progress view hidden, and the
                    // check button still works.
                    @Override
                    public void onCancelClicked() {
                    }
                });
            }
        }, getIntent().getStringExtra(EXTRA_STEAMID));
    }
}
