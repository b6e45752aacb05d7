/*
 * Covers the stats overview as a user moves through it. Before sign-in, rows show a Steam login
 * wall; after sign-in, rows show a pay wall. Buying a subscription with bullets unlocks the rows,
 * and having too few bullets leads to the coin shop. Other tests cover the banner following the
 * list's scroll, a card being rebound to another row, and pull-to-refresh showing new server data.
 * Each test starts from the home screen and waits on the overview's loaded state, because data
 * arrives asynchronously.
 */
package maple.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mapleapps.android.R;
import com.parse.ParseUser;

import java.text.DateFormat;
import java.time.Duration;
import java.util.Date;

import maple.data.model.stats.StatsOverview;
import maple.event.SubscriptionChangedEvent;
import maple.ui.plan.BuyCoinsDialogActivity;
import maple.ui.stats.overview.RenewSubscriptionActivity;
import maple.ui.stats.overview.StatsOverviewActivity;
import maple.ui.user.OpenIdActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


public class StatsOverviewTest extends StatsAppTest {

    @Test
    public void loginWallThenPayWallAfterSteamSignIn() throws Exception {
        StatsOverviewActivity stats = openStatsFromHome();
        String connect = stats.getString(R.string.stats_connect_steam);
        // Before sign-in, Steam-based rows show the connect button, while Tasks completed has no
        // wall and the subscription banner is hidden.
        assertEquals(connect, wall(row(stats, "K/D ratio")));
        assertEquals(connect, wall(row(stats, "Aim")));
        assertNull(wall(row(stats, "Tasks completed")));
        assertEquals(View.GONE, stats.findViewById(R.id.subscription_footer).getVisibility());

        // a walled card offers the Steam sign-in
        row(stats, "Aim").performClick();
        // Confirming the dialog that the walled card opened starts OpenIdActivity for a result.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.IntentForResult login = shadowOf(stats).getNextStartedActivityForResult();
        assertEquals(OpenIdActivity.class.getName(), login.intent.getComponent().getClassName());

        signInWithSteam(stats, AVA);
        // The Steam session is set up first, so that the OK result delivered here reloads the
        // overview as signed in.
        shadowOf(stats).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        // One profile row and one friends row, plus three and three more: eight rows in all.
        idleUntil(() -> loaded(stats) && rows(stats).size() == 1 + 1 + 3 + 3);

        String unlock = stats.getString(R.string.stats_unlock);
        assertEquals(unlock, wall(row(stats, "K/D ratio")));
        assertEquals(unlock, wall(row(stats, "Aim")));
        // After sign-in, Steam rows show the unlock wall, while Kill balance stays open.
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
        idleUntil(() -> loaded(stats));
        assertEquals(stats.getString(R.string.stats_unlock), wall(row(stats, "Aim")));
        // The wallet before buying; a one-week purchase must take exactly 30 from it.
        int wallet = stats.mBackend.getWallet();

        stats.findViewById(R.id.subscription_footer).performClick();
        RenewSubscriptionActivity renew = next(stats, RenewSubscriptionActivity.class);
        assertEquals(SubscriptionChangedEvent.TYPE_STATS,
                renew.getIntent().getIntExtra(RenewSubscriptionActivity.EXTRA_SUB_TYPE, -1));
        RecyclerView products = (RecyclerView) renew.findViewById(R.id.recyclerView);
        // Position 1 is the one-week product; a click opens a confirmation dialog, confirmed just
        // below.
        products.findViewHolderForAdapterPosition(1).itemView.performClick(); // "1 Week", 30 bullets
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Waits until the purchase screen has closed and the overview has reloaded without the
        // wall on Aim.
        idleUntil(() -> renew.isFinishing() && loaded(stats) && wall(row(stats, "Aim")) == null);

        assertNull(wall(row(stats, "K/D ratio")));
        assertEquals(wallet - 30, stats.mBackend.getWallet());
        Date end = ParseUser.getCurrentUser().getDate("statsSubscription");
        // One week from now must be more than six days away.
        assertTrue(end.getTime() > System.currentTimeMillis() + 6 * 24 * 3600 * 1000L);
        assertEquals(stats.getString(R.string.plan_sub_unlocked_until, DateFormat.getDateInstance().format(end)),
                ((TextView) stats.findViewById(R.id.footer_text1)).getText().toString());
        // the first value of the aim card is the server's
        StatsOverview.StatsOverviewCategoryValue accuracy = fetchOverview(stats).getCategories().get(1).getValues().get(0);
        // The card shows the first value as a rounded percentage; for example, 0.634 gives
        // Math.round(63.4) = 63, shown as "63%".
        TextView percentage = (TextView) row(stats, "Aim").findViewById(R.id.value_percentage);
        assertEquals(Math.round(accuracy.getValue() * 100) + "%", percentage.getText().toString());
    }

    @Test
    public void tooFewBulletsLeadToTheCoinShopAndChangeNothing() throws Exception {
        StatsOverviewActivity stats = openStatsFromHome();
        signInWithSteam(stats, AVA);
        stats.onRefresh();
        idleUntil(() -> loaded(stats) && stats.findViewById(R.id.subscription_footer).getVisibility() == View.VISIBLE);
        stats.findViewById(R.id.subscription_footer).performClick();
        RenewSubscriptionActivity renew = next(stats, RenewSubscriptionActivity.class);
        RecyclerView products = (RecyclerView) renew.findViewById(R.id.recyclerView);
        // The three-month product costs 350, and the wallet holds 50, so the coin shop is opened
        // asking for the missing 300.
        products.findViewHolderForAdapterPosition(3).itemView.performClick(); // "3 Months", 350 bullets

        ShadowActivity.IntentForResult shop = shadowOf(renew).getNextStartedActivityForResult();
        assertEquals(BuyCoinsDialogActivity.class.getName(), shop.intent.getComponent().getClassName());
        assertEquals(350 - 50, shop.intent.getIntExtra("EXTRA_MISSING_BULLETS", 0));
        // Nothing was bought: there is no end date and the wallet still holds 50.
        assertNull(ParseUser.getCurrentUser().getDate("statsSubscription"));
        assertEquals(50, stats.mBackend.getWallet());
    }

    @Test
    public void theBannerMovesWithTheListAndIsBackAtTheTop() throws Exception {
        StatsOverviewActivity stats = openStatsFromHome();
        signInWithSteam(stats, AVA);
        stats.onRefresh();
        View banner = stats.findViewById(R.id.subscription_footer);
        idleUntil(() -> loaded(stats) && banner.getVisibility() == View.VISIBLE);
        RecyclerView list = (RecyclerView) stats.findViewById(R.id.recyclerView);
        // Sizes the list to a phone's 400 × 600 so that it can scroll; the tall test screen would
        // otherwise fit every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 600); // a phone's height

        // The banner follows the scroll: down 10 moves it up by 10, and scrolling back restores
        // it.
        list.scrollBy(0, 10);
        assertEquals(-10f, banner.getTranslationY(), 0f);
        list.scrollBy(0, -10);
        assertEquals(0f, banner.getTranslationY(), 0f);
    }

    @Test
    @Config(qualifiers = "w3000dp-h3000dp-land") // every value of a card shown
    public void aCategoryCardReusedForAnotherCategoryShowsItsValues() throws Exception {
        StatsOverviewActivity stats = openStatsFromHome();
        RecyclerView list = (RecyclerView) stats.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder card = list.getChildViewHolder(row(stats, "Aim")); // 3 values
        ViewGroup values = (ViewGroup) card.itemView.findViewById(R.id.category_value_container);
        int aim = card.getAdapterPosition();

        // as the list hands a card over to another row of its kind
        list.getAdapter().bindViewHolder(card, list.getChildAdapterPosition(row(stats, "Weapons")));
        assertEquals(4 + 3, values.getChildCount()); // 4 values, spacers between them
        list.getAdapter().bindViewHolder(card, aim);
        assertEquals(3 + 2, values.getChildCount());
    }

    @Test
    public void pullToRefreshShowsWhatChangedOnTheServer() throws Exception {
        StatsOverviewActivity stats = openStatsFromHome();
        TextView noData = (TextView) row(stats, "Training time").findViewById(R.id.nodata_directions);
        // Before any training, the row shows the no-data text instead of figures.
        assertEquals(stats.getString(R.string.stats_no_data_yet_training), noData.getText().toString());

        // each refresh flips the rows and hands the earlier ones back for reuse
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) stats.findViewById(R.id.swipeRefreshLayout);
        // Training 25, 10 and 5 minutes gives a total of 40.
        int minutes = 0;
        for (int more : new int[] {25, 10, 5}) {
            train(stats, more);
            minutes += more;
            // Marking the refresh as started lets the wait below end only when the overview clears
            // the flag at the end of that refresh.
            swipe.setRefreshing(true);
            stats.onRefresh();
            idleUntil(() -> !swipe.isRefreshing());
            // Runs the posted work for a second so that the rows are laid out before the next
            // round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        TextView today = (TextView) row(stats, "Training time").findViewById(R.id.today);
        // 40 minutes formatted with "%.1f" gives "40.0", shown with "min".
        assertEquals(stats.getString(R.string.stats_graph_today, String.format("%.1f", (float) minutes), "min"),
                today.getText().toString());
    }
}
