/*
 * Screen for recording one game's kills, deaths and skill group. onCreate binds the views, fills
 * the skill spinner and starts an asynchronous load of stored games, keeping the newest one and
 * the newest stored Steam result. The import button fetches Steam stats, sending the user to
 * OpenIdActivity first if not logged in, and processSteamApiResult fills the inputs. Submit checks
 * the inputs, saves a StatsGame with any imported result, records the evaluation time and the
 * reward, and finishes with RESULT_OK.
 */
package maple.ui.plan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danh32.fontify.EditText;
import com.danh32.fontify.TextView;
import com.google.gson.Gson;
import com.mapleapps.android.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.List;

import javax.inject.Inject;

import maple.Analytics;
import maple.data.Backend;
import maple.data.ParseDAO;
import maple.data.Preferences;
import maple.data.model.StatsGame;
import maple.data.model.steam.PlayerStatsResult;
import maple.ui.BaseActivity;
import maple.ui.bullets.RewardTask;
import maple.ui.user.OpenIdActivity;
import maple.util.ScrimUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LogGameActivity extends BaseActivity {

    /**
     * When true, the hint and a description with the evaluation interval are shown; when absent or
     * false, all three views are hidden.
     */
    public static final String EXTRA_IS_SCHEDULED = "EXTRA_IS_SCHEDULED";

    /**
     * Matched in onActivityResult to continue the import after the Steam login returns.
     */
    private static final int REQUEST_STEAM_LOGIN = 1;

    @BindView(R.id.input_kills)
    EditText mInputKills;
    @BindView(R.id.input_deaths)
    EditText mInputDeaths;
    @BindView(R.id.input_skill_group)
    Spinner mSpinnerSkill;

    @BindView(R.id.image_scrim)
    View mImageScrim;
    @BindView(R.id.loading_scrim)
    View mLoadingScrim;

    @BindView(R.id.hint)
    TextView mHint;
    @BindView(R.id.hint_header)
    TextView mHintHeader;
    @BindView(R.id.description)
    TextView mDescription;

    @Inject
    Gson mGson;
    @Inject
    Backend mBackend;

    /**
     * Last element of the stored game list, used only to preselect the skill group.
     */
    StatsGame mLastLoggedGame;
    /**
     * Newest stored Steam result, compared with a fresh import to detect that no new match was
     * played.
     */
    PlayerStatsResult mLastSteamApiResult;
    /**
     * Set only by a successful import on this screen and saved with the game on submit.
     */
    PlayerStatsResult mSteamApiResults;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        setContentView(R.layout.plan_log_game);
        ButterKnife.bind(this);

        // View.setBackground exists from API 16, so on older devices the scrim keeps its layout
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImageScrim.setBackground(ScrimUtil.makeCubicGradientScrimDrawable(
                    Color.parseColor("#c0000000"), 8, Gravity.BOTTOM));
        }

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.skill_groups, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerSkill.setAdapter(adapter);

        if (getIntent().getBooleanExtra(EXTRA_IS_SCHEDULED, false)) {
            mDescription.setText(getString(
                    R.string.add_game_dialog_description, Preferences.EVALUATION_GAME_INTERVAL_DAYS));
        } else {
            mHint.setVisibility(View.GONE);
            mHintHeader.setVisibility(View.GONE);
            mDescription.setVisibility(View.GONE);
        }

        // The callback can arrive after the user has already touched the form, which is why the
        // spinner is only changed while still on its placeholder.
        ParseDAO.getStatsGames(new FindCallback<StatsGame>() {
            @Override
            public void done(List<StatsGame> objects, ParseException e) {
                // A null or empty list, including an error result since e is not read, leaves both
                // stored fields null.
                if (objects == null || objects.size() < 1) {
                    return;
                }

                mLastLoggedGame = objects.get(objects.size() - 1);

                // Walks back from the end and keeps the first non-empty result, so a later
                // manually typed game without Steam data does not hide an older import.
                for (int i = objects.size() - 1; i >= 0; i--) {
                    String result = objects.get(i).getSteamApiResults();
                    if (!TextUtils.isEmpty(result)) {
                        mLastSteamApiResult = mGson.fromJson(result, PlayerStatsResult.class);
                        break;
                    }
                }

                // Position 0 is the no-choice entry and stored groups are zero-based, so a stored
                // group of 3 selects position 4.
                if (mSpinnerSkill.getSelectedItemPosition() == 0) {
                    mSpinnerSkill.setSelection(mLastLoggedGame.getSkillGroup() + 1);
                }
            }
        });
    }

    @OnClick(R.id.button_close)
    void onCloseClicked() {
        finish();
    }

    @OnClick(R.id.button_submit)
    void onSubmitClicked() {
        try {
            String selectedSkillGroup = (String) mSpinnerSkill.getSelectedItem();
            // Logged before parsing, so a submit that fails validation is still recorded.
            Analytics.logSubmitGame(this, selectedSkillGroup);

            // An empty or non-numeric field, e.g. "" or "12a", throws NumberFormatException and
            // ends in the same error toast as a missing skill group.
            int kills = Integer.parseInt(mInputKills.getText().toString().trim());
            int deaths = Integer.parseInt(mInputDeaths.getText().toString().trim());
            // Converts the spinner position to a zero-based group; the placeholder at position 0
            // gives -1.
            int skillGroup = mSpinnerSkill.getSelectedItemPosition() - 1;

            if (skillGroup == -1) {
                showNotCompleteError();
            } else {
                StatsGame statsGame = new StatsGame(kills, deaths, skillGroup);
                // mSteamApiResults is null unless an import succeeded on this screen; a typed
                // game stores no Steam result.
                if (mSteamApiResults != null) {
                    statsGame.setSteamApiResults(mGson.toJson(mSteamApiResults));
                }
                // The save is queued, so the screen closes without waiting for the backend.
                statsGame.saveEventually();
                setResult(RESULT_OK);

                mPreferences.setLastEvaluationGameTimeNow();
                mBackend.setRewardDone(RewardTask.QUEST_LOG_LAST_GAME.toString());
                finish();
            }
        } catch (NumberFormatException nfe) {
            showNotCompleteError();
        }
    }

    @OnClick(R.id.button_import)
    void onImportClicked() {
        // A logged-in user is fetched at once; otherwise the login result resumes the import in
        // onActivityResult.
        if (mPreferences.isLoggedIn()) {
            getDataFromSteam();
        } else {
            startActivityForResult(new Intent(this, OpenIdActivity.class), REQUEST_STEAM_LOGIN);
        }
    }

    private void getDataFromSteam() {
        // Shown while the request runs and hidden in both callbacks.
        mLoadingScrim.setVisibility(View.VISIBLE);

        mBackend.getPlayerStats(LogGameActivity.this, new Callback<PlayerStatsResult>() {
            @Override
            public void success(PlayerStatsResult _playerStatsResults, Response response) {
                processSteamApiResult(_playerStatsResults);
                mLoadingScrim.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                mLoadingScrim.setVisibility(View.GONE);
                // Only network failures produce a toast; other failures just hide the scrim.
                if (error != null && error.getKind() == RetrofitError.Kind.NETWORK) {
                    Toast.makeText(LogGameActivity.this, R.string.network_error,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed login does nothing, leaving the form as typed.
        if (requestCode == REQUEST_STEAM_LOGIN && resultCode == RESULT_OK) {
            String steamId = data.getStringExtra("OpenIdActivity.EXTRA_STEAMID");
            ParseUser user = ParseUser.getCurrentUser();
            // The Steam id is stored on the current Parse user before fetching stats.
            user.put("steamId", steamId);
            user.saveEventually();
            getDataFromSteam();
        }
    }

    /**
     * If total_matches_played equals the stored value the inputs stay untouched; otherwise the
     * result is kept for submit and its last-match kills and deaths are written into the fields.
     */
    private void processSteamApiResult(PlayerStatsResult _playerstats) {
        // An unchanged match count means no game was played since the last import
        if (mLastSteamApiResult != null && mLastSteamApiResult.playerstats.getStat("total_matches_played")
                == _playerstats.playerstats.getStat("total_matches_played")) {
            Toast.makeText(this, R.string.steam_api_no_new_game,
                    Toast.LENGTH_LONG).show();
            return;
        }

        // mLastSteamApiResult is not updated here, so a second import on this screen is compared
        // against the stored result again.
        mSteamApiResults = _playerstats;

        // Appending "" turns the int into text for the field.
        mInputKills.setText(_playerstats.playerstats.getLastMatchKills() + "");
        mInputDeaths.setText(_playerstats.playerstats.getLastMatchDeaths() + "");
    }

    private void showNotCompleteError() {
        Toast.makeText(this, R.string.add_game_dialog_input_error_toast, Toast.LENGTH_SHORT).show();
    }
}
