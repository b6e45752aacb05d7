/*
 * Shows the stats overview list. onCreate injects dependencies, binds views and calls getData,
 * which sets up the RecyclerView once and fetches a StatsOverview from the backend. It then merges
 * per-game kd values read through ParseDAO into the "kd" graph and hands the result to
 * StatsOverviewItemAdapter. A footer banner shows the subscription state and slides with the
 * list's scroll. Taps on cards lead to the login dialog, the subscription screen, the leaderboard
 * or a graph or category screen; successful login or renewal, stats subscription events and
 * pull-to-refresh all run getData again.
 */
package maple.ui.stats.overview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.danh32.fontify.TextView;
import com.google.gson.Gson;
import com.mapleapps.android.R;
import com.parse.FindCallback;
import com.parse.ParseException;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.ParseDAO;
import maple.data.model.PlanSubscriptionHelper;
import maple.data.model.StatsGame;
import maple.data.model.stats.StatsOverview;
import maple.data.model.stats.Value;
import maple.event.SubscriptionChangedEvent;
import maple.ui.BaseActivity;
import maple.ui.share.ShareDialogFragment;
import maple.ui.stats.leaderboard.LeaderboardActivity;
import maple.ui.stats.leaderboard.ListAnimator;
import maple.ui.stats.linegraph.StatsCategoryGraphActivity;
import maple.ui.user.OpenIdActivity;
import maple.util.AsyncUiHelper;
import maple.util.ImageLoader;
import maple.util.SpacingItemDecoration;

import org.ocpsoft.prettytime.PrettyTime;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StatsOverviewActivity extends BaseActivity
        implements StatsOverviewItemAdapter.ItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request codes that let onActivityResult tell the login flow's result apart from the renewal
     * screen's.
     */
    private static final int REQUEST_STEAM_LOGIN = 1;
    private static final int REQUEST_RENEW_SUBSCRIPTION = 2;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_indicator)
    View mLoadingIndicator;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.subscription_footer)
    View mFooter;
    @BindView(R.id.footer_text1)
    TextView mFooterText1;
    @BindView(R.id.footer_text2)
    TextView mFooterText2;
    @BindView(R.id.footer_renew_button)
    TextView mFooterRenewButton;

    /**
     * Created on the first getData call so the RecyclerView setup runs only once; later loads
     * reuse it.
     */
    StatsOverviewItemAdapter mAdapter;
    @Inject
    ImageLoader mImageLoader;
    @Inject
    Gson mGson;

    /**
     * The latest backend response. It is set in the success callback before the Parse query, which
     * then changes its kd graph in place. onItemClicked and showSubscriptionActivity read it with
     * no null check, so they assume a load has succeeded.
     */
    private StatsOverview mData;
    /**
     * Running sum of vertical scroll deltas. Nothing resets it, so it keeps tracking the list's
     * offset across reloads.
     */
    private int mScrollY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before getData because the adapter needs mImageLoader, and
        // ButterKnife.bind has to come before it because getData uses mRecyclerView.
        MapleApplication.get(this).inject(this);
        setContentView(R.layout.stats_overview);
        ButterKnife.bind(this);
        getData();
    }

    private void getData() {
        // The null check keeps the one-time setup from repeating on retries, refreshes and result
        // callbacks.
        if (mAdapter == null) {
            mAdapter = new StatsOverviewItemAdapter(this, mImageLoader, this);
            mRecyclerView.setAdapter(mAdapter);
            final SpacingItemDecoration decorator = new SpacingItemDecoration(this, R.dimen.list_spacing, true);
            mRecyclerView.addItemDecoration(decorator);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setItemAnimator(new ListAnimator(700));
            mRecyclerView.setHasFixedSize(true);

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The footer moves up by the scroll offset, capped at the banner height.
                    // Example: with a 48px banner, scrolling 30px down moves it up 30px; at 100px
                    // it stays at -48px; scrolling back lowers mScrollY again.
                    final int height = getResources().getDimensionPixelSize(R.dimen.subscription_banner_height);
                    super.onScrolled(recyclerView, dx, dy);
                    mScrollY += dy;
                    mFooter.setTranslationY(-Math.min(height, mScrollY));
                }
            });
        }

        // The full-screen indicator only appears when no pull-to-refresh spinner is already
        // showing.
        showLoadingIndicator();
        // The flag passed is true when the user is logged out.
        mBackend.getStatsOverview(!mPreferences.isLoggedIn(), new retrofit.Callback<StatsOverview>() {
            @Override
            public void success(StatsOverview statsOverview, Response response) {
                // The footer and padding are updated first, and the skill-group check may start
                // another activity before the list is filled.
                onSubscriptionSet(statsOverview.getSubscriptionEnd());
                mData = statsOverview;
                showEnterSkillGroupDialogIfApplicable(statsOverview);
                // A second query runs after the backend call, so the list is only filled, and the
                // indicator only hidden, once both have answered.
                ParseDAO.getStatsGames(new FindCallback<StatsGame>() {
                    @Override
                    public void done(List<StatsGame> games, ParseException e) {
                        // Each game becomes a Value holding its kd ratio as a float, dated at its
                        // creation time, in the order the query returned them.
                        List<Value> legacyValues = new ArrayList<>();
                        for (StatsGame game : games) {
                            final Value v = new Value((float) game.getKD(), game.getCreatedAt());
                            legacyValues.add(v);
                        }
                        // Only graphs whose unit is "kd" are changed, and only when there is at
                        // least one legacy value.
                        for (StatsOverview.StatsOverviewGraph graph : mData.getGraphs()) {
                            if (graph.getUnit().equals("kd") && legacyValues.size() > 0) {
                                if (graph.getValues().size() == 0) {
                                    graph.getValues().addAll(0, legacyValues);
                                } else {
                                    // For a non-empty graph, the legacy values are prepended only
                                    // if the graph's first point is dated before the last legacy
                                    // value's date plus 7*24 hours. Example: a first point 3 days
                                    // after that date is prepended, one 10 days after is not, and
                                    // a null first date skips the merge.
                                    Calendar c = Calendar.getInstance();
                                    c.setTime(legacyValues.get(legacyValues.size() - 1).getDate());
                                    c.add(Calendar.HOUR, 7 * 24);
                                    if (graph.getValues().get(0).getDate() != null && graph.getValues().get(0).getDate().before(c.getTime())) {
                                        graph.getValues().addAll(0, legacyValues);
                                    }
                                }
                            }
                        }
                        hideLoadingIndicator();
                        // hasEnded on the subscription end tells the adapter whether its cards are
                        // behind the pay wall; pull-to-refresh is set up again after each
                        // successful load.
                        mAdapter.setItems(mData, mPreferences.isLoggedIn(), PlanSubscriptionHelper.hasEnded(mData.getSubscriptionEnd()));
                        initPullToRefresh();
                    }
                });

            }

            @Override
            public void failure(RetrofitError error) {
                // On failure, retry runs the whole load again and cancel closes the screen.
                hideLoadingIndicator();
                AsyncUiHelper.showRetryDialog(StatsOverviewActivity.this, new AsyncUiHelper.RetryDialogListener() {
                    @Override
                    public void onRetryClicked() {
                        getData();
                    }

                    @Override
                    public void onCancelClicked() {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Logged-out users get no top padding. For logged-in users the footer is shown and filled for
     * one of four states: no subscription, ended, inside the warning window, or active.
     */
    private void onSubscriptionSet(Date sub) {
        if (!mPreferences.isLoggedIn()) {
            mRecyclerView.setPadding(0, 0, 0, 0);
            mRecyclerView.invalidate();
        } else {
            mFooter.setVisibility(View.VISIBLE);
            // Padding is added only while paddingTop is 0, so reloads do not stack it. mScrollY
            // stays the list's scroll offset, so the footer is in place at the top of the list.
            if (mRecyclerView.getPaddingTop() == 0) {
                final int height = getResources().getDimensionPixelSize(R.dimen.subscription_banner_height);
                mRecyclerView.setPadding(0, height, 0, 0);
                mRecyclerView.invalidate();
            }

            // A null end date means there is no subscription yet, so the footer shows the unlock
            // prompt and hides the second line.
            if (sub == null) {
                mFooterText1.setText(R.string.stats_unlock_banner);
                mFooterRenewButton.setText(R.string.stats_unlock_button);
                mFooterText2.setVisibility(View.GONE);
            } else {
                // The end date is formatted in the default locale's date style.
                final java.text.DateFormat df = java.text.DateFormat.getDateInstance();
                mFooterText1.setText(getString(R.string.plan_sub_unlocked_until, df.format(sub)));
                // Ended and warning states both turn the banner red; the button says renew only
                // after the end date and extend otherwise.
                if (PlanSubscriptionHelper.hasEnded(sub)) {
                    mFooterText2.setText(R.string.plan_sub_has_ended);
                    mFooterText2.setVisibility(View.VISIBLE);
                    mFooter.setBackgroundColor(getResources().getColor(R.color.red));
                    mFooterRenewButton.setText(R.string.plan_sub_renew);
                } else if (PlanSubscriptionHelper.shouldWarn(sub)) {
                    // PrettyTime writes the end date as a phrase relative to now.
                    final PrettyTime pt = new PrettyTime();
                    mFooterText2.setText(getString(R.string.plan_sub_warning, pt.format(sub)));
                    mFooter.setBackgroundColor(getResources().getColor(R.color.red));
                    mFooterText2.setVisibility(View.VISIBLE);
                    mFooterRenewButton.setText(R.string.plan_sub_extend);
                } else {
                    mFooter.setBackgroundColor(getResources().getColor(R.color.green));
                    mFooterText2.setVisibility(View.GONE);
                    mFooterRenewButton.setText(R.string.plan_sub_extend);
                }
            }
        }
    }

    @OnClick(R.id.subscription_footer)
    void onRenewClicked() {
        showSubscriptionActivity();
    }


    /**
     * Only called after a successful load, so pull-to-refresh stays inactive until the first data
     * arrives.
     */
    private void initPullToRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.orange));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.gunmetal_dark);
    }

    private void showEnterSkillGroupDialogIfApplicable(StatsOverview statsOverview) {
        // the user's own matches: asked again once some were played since the group was entered
        if (mPreferences.isLoggedIn()
                && statsOverview.matchesPlayed > mPreferences.getLastSGInputPlayedGamesCount()) {
            // The count is saved before the dialog starts, so the next reload with the same count
            // does not open it again.
            mPreferences.setLastSGInputPlayedGamesCount(statsOverview.matchesPlayed);
            startActivity(new Intent(this, SkillGroupDialogActivity.class));
        }
    }

    /**
     * Used on both success and failure; it stops the swipe spinner and hides the full-screen
     * indicator.
     */
    private void hideLoadingIndicator() {
        mSwipeRefreshLayout.setRefreshing(false);
        mLoadingIndicator.setVisibility(View.GONE);
    }

    private void showLoadingIndicator() {
        if (!mSwipeRefreshLayout.isRefreshing() && mLoadingIndicator.getVisibility() != View.VISIBLE) {
            mLoadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * The card is looked up in the adapter's items at pos + 1. pos is then turned into an index:
     * if friends exist it drops by one so -1 means the friends card, then graphs come first and
     * categories follow. Example: with friends and 2 graphs, pos 0 is friends, pos 1 is graph 0
     * and pos 3 is category 0; without friends, pos 2 is category 0.
     */
    @Override
    public void onItemClicked(int pos) {
        if (mAdapter.getItems().get(pos + 1).isLoginWalled()) {
            showSteamLoginDialog();
        } else if (mAdapter.getItems().get(pos + 1).isPayWalled()) {
            showSubscriptionActivity();
        } else {
            if (mData.getFriends().size() > 0) {
                pos--;
            }
            // The intent is built up front but only started for graph and category cards.
            final Intent intent = new Intent(this, StatsCategoryGraphActivity.class);
            if (pos == -1) {
                // A logged-out tap on the friends card opens the invite dialog instead of the
                // leaderboard.
                if (mPreferences.isLoggedIn()) {
                    startActivity(new Intent(this, LeaderboardActivity.class));
                    Analytics.logRetentionEvent(this, getString(R.string.event_action_stats_tap_on_card, "friends"), null, true);
                } else {
                    onFriendInviteClicked();
                }
            } else {
                if (pos < mData.getGraphs().size()) {
                    StatsOverview.StatsOverviewGraph item = mData.getGraphs().get(pos);
                    // The whole graph goes along as Gson JSON, while a category passes only its
                    // type.
                    intent.putExtra("EXTRA_GRAPHDATA", mGson.toJson(item));
                    if (item.getSlug() != null) {
                        Analytics.logRetentionEvent(this, getString(R.string.event_action_stats_tap_on_card, item.getSlug()), null, true);
                    }
                } else {
                    StatsOverview.StatsOverviewCategory item = mData.getCategories().get(pos - mData.getGraphs().size());
                    intent.putExtra("EXTRA_CATEGORY", item.getType());
                    if (item.getSlug() != null) {
                        Analytics.logRetentionEvent(this, getString(R.string.event_action_stats_tap_on_card, item.getSlug()), null, true);
                    }
                }
                startActivity(intent);
            }
        }
    }

    @Override
    public void onFriendClicked(int pos) {
        startActivity(new Intent(this, LeaderboardActivity.class));
    }

    @Override
    public void onFriendInviteClicked() {
        Analytics.logReferralEvent(this, getString(R.string.event_action_stats_tap_on_add_friend),
                getString(R.string.event_label_stats_tap_on_add_friend, "Stats Overview"));

        ShareDialogFragment.newInstance(null,
                getString(R.string.share_dialog_title_invite),
                getString(R.string.stats_invite_text),
                getString(R.string.share_url),
                null)
                .show(getFragmentManager(), "Invite");
    }

    private void showSubscriptionActivity() {
        final Intent subscribe = new Intent(this, RenewSubscriptionActivity.class);
        // The end date is sent as epoch milliseconds only when one is known; a RESULT_OK from this
        // screen reloads the data.
        if (mData.getSubscriptionEnd() != null) {
            subscribe.putExtra("RenewSubscriptionAdapter.EXTRA_SUB_END", mData.getSubscriptionEnd().getTime());
        }
        subscribe.putExtra("RenewSubscriptionAdapter.EXTRA_SUB_TYPE", SubscriptionChangedEvent.TYPE_STATS);
        startActivityForResult(subscribe, REQUEST_RENEW_SUBSCRIPTION);
    }

    /**
     * Confirm starts OpenIdActivity for a result; cancel and dismissal do nothing.
     */
    private void showSteamLoginDialog() {
        View content = getLayoutInflater().inflate(R.layout.stats_steam_connect_dialog, null);

        new MaterialDialog.Builder(this)
                .customView(content, true)
                .title(R.string.stats_dialog_steam_title)
                .titleColorRes(R.color.orange)
                .positiveText(R.string.stats_dialog_steam_action_connect)
                .positiveColorRes(R.color.orange)
                .negativeText(android.R.string.cancel)
                .negativeColorRes(R.color.white)
                .theme(Theme.DARK)
                .cancelable(true)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        startActivityForResult(new Intent(StatsOverviewActivity.this, OpenIdActivity.class), REQUEST_STEAM_LOGIN);
                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {

                    }
                })
                .build()
                .show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login reloads the data, whether or not the activation was logged.
        if (requestCode == REQUEST_STEAM_LOGIN) {
            if (resultCode == RESULT_OK) {
                // Only log the activation when the user is logged in.
                if (mPreferences.isLoggedIn()) {
                    Analytics.logActivationEvent(this, R.string.event_action_stats_login_success);
                }
                // Reload the data
                getData();
            }
        } else if (requestCode == REQUEST_RENEW_SUBSCRIPTION) {
            if (resultCode == RESULT_OK) {
                getData();
            }
        }
    }

    public void onEventMainThread(SubscriptionChangedEvent event) {
        // Only stats subscription changes reload the data; other event types are ignored.
        if (SubscriptionChangedEvent.TYPE_STATS == event.type) {
            getData();
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

}
