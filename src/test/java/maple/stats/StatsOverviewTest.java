package maple.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mapleapps.android.R;
import com.parse.ParseUser;

import java.util.Date;

import maple.data.model.stats.StatsOverview;
import maple.event.SubscriptionChangedEvent;
import maple.ui.stats.overview.RenewSubscriptionActivity;
import maple.ui.stats.overview.StatsOverviewActivity;
import maple.ui.user.OpenIdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StatsOverviewTest extends StatsAppTest {

    @Test
    public void loginWallThenPayWallAfterSteamSignIn() throws Exception {
        StatsOverviewActivity stats = openStatsFromHome();
        String connect = stats.getString(R.string.stats_connect_steam);
        assertEquals(connect, wall(row(stats, "K/D ratio")));
        assertEquals(connect, wall(row(stats, "Aim")));
        assertNull(wall(row(stats, "Tasks completed")));
        assertEquals(View.GONE, stats.findViewById(R.id.subscription_footer).getVisibility());

        // a walled card offers the Steam sign-in
        row(stats, "Aim").performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.IntentForResult login = shadowOf(stats).getNextStartedActivityForResult();
        assertEquals(OpenIdActivity.class.getName(), login.intent.getComponent().getClassName());

        signInWithSteam(stats, AVA);
        shadowOf(stats).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        idleUntil(() -> loaded(stats) && rows(stats).size() == 1 + 1 + 3 + 3);

        String unlock = stats.getString(R.string.stats_unlock);
        assertEquals(unlock, wall(row(stats, "K/D ratio")));
        assertEquals(unlock, wall(row(stats, "Aim")));
        assertNull(wall(row(stats, "Kill balance")));
        assertEquals("AvaSharp", ((TextView) rows(stats).get(0).findViewById(R.id.profile_title)).getText().toString());
        assertEquals(View.VISIBLE, stats.findViewById(R.id.subscription_footer).getVisibility());
        assertEquals(stats.getString(R.string.stats_unlock_banner),
                ((TextView) stats.findViewById(R.id.footer_text1)).getText().toString());
    }

    @Test
    public void buyingTheSubscriptionWithBulletsUnlocksTheOverview() throws Exception {
        StatsOverviewActivity stats = openStatsFromHome();
        signInWithSteam(stats, AVA);
        stats.onRefresh();
        idleUntil(() -> loaded(stats) && wall(row(stats, "Aim")) != null);
        int wallet = stats.mBackend.getWallet();

        stats.findViewById(R.id.subscription_footer).performClick();
        RenewSubscriptionActivity renew = start(stats, RenewSubscriptionActivity.class);
        assertEquals(SubscriptionChangedEvent.TYPE_STATS,
                renew.getIntent().getIntExtra(RenewSubscriptionActivity.EXTRA_SUB_TYPE, -1));
        RecyclerView products = (RecyclerView) renew.findViewById(R.id.recyclerView);
        products.findViewHolderForAdapterPosition(1).itemView.performClick(); // "1 Week", 30 bullets
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(() -> renew.isFinishing() && loaded(stats) && wall(row(stats, "Aim")) == null);

        assertNull(wall(row(stats, "K/D ratio")));
        assertEquals(wallet - 30, stats.mBackend.getWallet());
        Date end = ParseUser.getCurrentUser().getDate("statsSubscription");
        assertTrue(end.getTime() > System.currentTimeMillis() + 6 * 24 * 3600 * 1000L);
        // the first value of the aim card is the server's
        StatsOverview.StatsOverviewCategoryValue accuracy = fetchOverview(stats).getCategories().get(1).getValues().get(0);
        TextView percentage = (TextView) row(stats, "Aim").findViewById(R.id.value_percentage);
        assertEquals(Math.round(accuracy.getValue() * 100) + "%", percentage.getText().toString());
    }

    @Test
    public void pullToRefreshShowsWhatChangedOnTheServer() throws Exception {
        StatsOverviewActivity stats = openStatsFromHome();
        TextView noData = (TextView) row(stats, "Training time").findViewById(R.id.nodata_directions);
        assertEquals(stats.getString(R.string.stats_no_data_yet_training), noData.getText().toString());

        stats.mBackend.trackTrainingTime(25);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) stats.findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        stats.onRefresh();
        idleUntil(() -> !swipe.isRefreshing() && row(stats, "Training time").findViewById(R.id.today) != null);

        TextView today = (TextView) row(stats, "Training time").findViewById(R.id.today);
        assertEquals(stats.getString(R.string.stats_graph_today, String.format("%.1f", 25f), "min"),
                today.getText().toString());
    }

    private static StatsOverview fetchOverview(StatsOverviewActivity stats) throws Exception {
        final StatsOverview[] overview = new StatsOverview[1];
        stats.mBackend.getStatsOverview(false, new Callback<StatsOverview>() {
            @Override
            public void success(StatsOverview o, Response response) {
                overview[0] = o;
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        idleUntil(() -> overview[0] != null);
        return overview[0];
    }
}
