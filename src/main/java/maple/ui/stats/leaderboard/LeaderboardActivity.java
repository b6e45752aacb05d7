/*
 * Screen that loads the stats leaderboards from the backend and shows one chosen leaderboard as a
 * list. When the call succeeds, the first spinner is filled with the top-level leaderboard titles.
 * Picking one either shows that leaderboard at once or fills a second spinner with its
 * sub-leaderboards, headed by an "Overview" entry. Each final choice goes through initList, which
 * creates the list adapter once and afterwards only swaps its items, unit and number format. The
 * response is kept in mLeaderBoards, and both spinner listeners index into it by position.
 */
package maple.ui.stats.leaderboard;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mapleapps.android.R;

import java.util.ArrayList;

import javax.inject.Inject;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.model.stats.StatsLeaderboard;
import maple.ui.BaseActivity;
import maple.ui.share.ShareDialogFragment;
import maple.util.AsyncUiHelper;
import maple.util.ImageLoader;
import maple.util.SpacingItemDecoration;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LeaderboardActivity extends BaseActivity {

    @Inject ImageLoader mImageLoader;

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.loading_indicator) View mLoadingIndicator;
    @BindView(R.id.spinner_lvl1) Spinner mSpinner1;
    @BindView(R.id.spinner_lvl2) Spinner mSpinner2;

    StatsLeaderboard mLeaderBoards;
    LeaderboardItemAdapter mAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Injection has to happen before getData, since initList later passes mImageLoader to the
        // adapter.
        MapleApplication.get(this).inject(this);

        setContentView(R.layout.stats_leaderboard);

        // Set up ButterKnife view injection
        ButterKnife.bind(this);

        // Set up our RecyclerView
        SpacingItemDecoration decorator = new SpacingItemDecoration(this, R.dimen.list_spacing);
        mRecyclerView.addItemDecoration(decorator);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        mRecyclerView.setHasFixedSize(true);
        // Item changes flip for 500 ms in total, 250 ms for each half.
        mRecyclerView.setItemAnimator(new ListAnimator(500));

        getData();
    }

    /**
     * Gets the leaderboard values.
     * If getting data fails, a dialog offers to retry or to close the screen.
     */
    private void getData() {

        // Define some behaviour in a Retrofit Callback
        Callback<StatsLeaderboard> callback = new Callback<StatsLeaderboard>() {
            @Override public void success(StatsLeaderboard statsLeaderboard, Response response) {
                // Kept so the spinner listeners can look up leaderboards by position later.
                mLeaderBoards = statsLeaderboard;
                mLoadingIndicator.setVisibility(View.GONE);
                initLvl1Spinner();
            }

            // A retry calls getData again, which shows the loading indicator once more before the
            // new request.
            @Override public void failure(RetrofitError error) {
                AsyncUiHelper.showRetryDialog(LeaderboardActivity.this, new AsyncUiHelper.RetryDialogListener() {
                    @Override public void onRetryClicked() {
                        getData();
                    }

                    @Override public void onCancelClicked() {
                        finish();
                    }
                });
            }
        };

        // Show a loading spinner
        mLoadingIndicator.setVisibility(View.VISIBLE);

        // Execute the call
        mBackend.getStatsLeaderboards(callback);
    }

    /**
     * Fills the first spinner with one title per top-level leaderboard, in order, so a spinner
     * position is also an index into mLeaderBoards.getDetails().
     */
    private void initLvl1Spinner() {

        ArrayList<CharSequence> items = new ArrayList<>();
        for (StatsLeaderboard item : mLeaderBoards.getDetails()) {
            items.add(item.getTitle());
        }

        ArrayAdapter<CharSequence> levelAdapter =
                new ArrayAdapter<>(this, R.layout.global_spinner_item, items);
        levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                                                 long l) {
                initLvl2Spinner(i);
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Setting the adapter makes the spinner select its first entry and call the listener, so a
        // list shows without a tap.
        mSpinner1.setAdapter(levelAdapter);
    }

    /**
     * position is the first spinner's index into mLeaderBoards.getDetails().
     */
    private void initLvl2Spinner(final int position) {

        // Get the selected level 1 item from the spinner
        StatsLeaderboard level1Item = mLeaderBoards.getDetails().get(position);

        // A leaderboard with no sub-leaderboards is shown directly. INVISIBLE keeps the second
        // spinner's space in the layout.
        if (level1Item.getDetails() == null) {
            onLevel2ItemSelected(level1Item);
            // Hide the Second Spinner
            mSpinner2.setVisibility(View.INVISIBLE);
        } else {
            mSpinner2.setVisibility(View.VISIBLE);

            // Level 2 spinner gets cascaded from level 1 spinner's list of items
            // But first, add an overview item at the top of the list
            ArrayList<CharSequence> items = new ArrayList<>();
            // The extra entry at index 0 shifts every sub-leaderboard down by one place in this
            // spinner.
            String overviewLabel = "Overview";
            items.add(overviewLabel);

            // Now add each detail
            for (StatsLeaderboard item : level1Item.getDetails()) {
                items.add(item.getTitle());
            }

            ArrayAdapter<CharSequence> adapter =
                    new ArrayAdapter<>(this, R.layout.global_spinner_item, items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override public void onItemSelected(AdapterView<?> adapterView, View view,
                                                     int innerPosition, long l) {
                    // Index 0 ("Overview") shows the top-level leaderboard itself. Any other index
                    // maps to sub-leaderboard innerPosition - 1, so entry 3 shows details index 2.
                    if (innerPosition == 0) {
                        onLevel2ItemSelected(mLeaderBoards.getDetails().get(position));
                    } else {
                        onLevel2ItemSelected(
                                mLeaderBoards.getDetails().get(position).getDetails().get(innerPosition -
                                        1));
                    }
                }

                @Override public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            mSpinner2.setAdapter(adapter);
        }
    }

    private void onLevel2ItemSelected(StatsLeaderboard selected) {
        initList(selected);
    }

    /**
     * The first call creates the adapter and attaches it. Later calls reuse it, so row updates go
     * through setItems and animate with ListAnimator. Unit and format are set before setItems, so
     * rebound rows already use the new values.
     */
    private void initList(StatsLeaderboard leaderboard) {

        if (mAdapter == null) {
            mAdapter = new LeaderboardItemAdapter(this, leaderboard.getValues(),
                    mBackend.getUser(), mImageLoader);
            mAdapter.setUnit(leaderboard.getUnit());
            mAdapter.setNumberFormat(leaderboard.getNumberFormat());
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setUnit(leaderboard.getUnit());
            mAdapter.setNumberFormat(leaderboard.getNumberFormat());
            mAdapter.setItems(leaderboard.getValues());
        }
    }

    /**
     * Logs a referral event labelled with "Leaderboard", then opens the share dialog with the
     * invite text and share URL.
     */
    @OnClick(R.id.fab_invite)
    void onInviteClicked() {

        // Log an event
        String action = getString(R.string.event_action_stats_tap_on_add_friend);
        String label = getString(R.string.event_label_stats_tap_on_add_friend, "Leaderboard");
        Analytics.logReferralEvent(this, action, label);

        String title = getString(R.string.share_dialog_title_invite);
        String text = getString(R.string.stats_invite_text);
        String url = getString(R.string.share_url);
        ShareDialogFragment.newInstance(null, title, text, url, null)
                .show(getFragmentManager(), "Invite");
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        // The Up button closes the screen. Every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
