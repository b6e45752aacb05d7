/*
 * Tests logging games and the K/D chart over them. When the evaluation game is due, the plan
 * screen shows a card for it, and logging through that card records the game, advances the
 * log-game quest and brings the plan's tasks back. The chart needs two games for a line; a tapped
 * point opens a dialog with its figures, from which the game can be deleted. The Steam tests sign
 * in with a seeded profile and use the Steam endpoint's test hook to add a match or simulate an
 * outage. Games are read back from Parse by polling, because saving happens asynchronously.
 */
package maple.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jjoe64.graphview.LineGraphView;
import com.mapleapps.android.R;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import maple.data.Preferences;
import maple.data.model.StatsGame;
import maple.ui.bullets.RewardTask;
import maple.ui.main.MainActivity;
import maple.ui.myprogress.KDChartActivity;
import maple.ui.plan.LogGameActivity;
import maple.ui.plan.PlanActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging games (typed in or imported from Steam) and the K/D chart over them. */
public class LogGameTest extends PlanTestBase {

    /** Seeded public Steam profiles; matches are added to the demo one, whose figures no other test reads. */
    static final String DEMO = "76561198000000099";
    /**
     * Used by the outage test, which sets and clears an outage on this profile.
     */
    static final String CLEO = "76561198000000003";

    @Test
    public void dueEvaluationGameIsLoggedAndTheKdChartPlotsTheGames() throws Exception {
        MainActivity main = openHome();
        // One day past the interval makes the evaluation game due.
        lastEvaluationGameDaysAgo(Preferences.EVALUATION_GAME_INTERVAL_DAYS + 1);
        final PlanActivity plan = tapEntry(main, R.string.main_entry_plan, PlanActivity.class);
        idleUntil(() -> plan.findViewById(R.id.button_start) != null);
        tap(plan.findViewById(R.id.button_start));
        final View card = plan.findViewById(R.id.plan_real_deal_card);
        idleUntil(() -> card.getVisibility() == View.VISIBLE);
        // While the evaluation card is shown, the plan's task list is hidden.
        assertEquals(View.GONE, list(plan).getVisibility());

        tap(card);
        ActivityController<LogGameActivity> log = nextController(plan, LogGameActivity.class);
        // The description shows only when the form is opened from the evaluation card; from the
        // chart it is gone.
        assertEquals(View.VISIBLE, log.get().findViewById(R.id.description).getVisibility());
        // Spinner position 5 is stored as skill group 4, as the checks below show.
        submit(log.get(), 20, 10, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(log.get()).getResultCode());
        StatsGame game = games(1).get(0);
        assertEquals(20, game.getKills());
        assertEquals(10, game.getDeaths());
        assertEquals(4, game.getSkillGroup());
        // The log-game quest advances to 1.
        assertEquals(1, reached(plan, RewardTask.QUEST_LOG_LAST_GAME));
        // The evaluation is done: back to the tasks.
        close(log, plan);
        // Once the evaluation is logged, the card hides and the four tasks return.
        idleUntil(() -> card.getVisibility() == View.GONE && taskCount(plan) == 4);

        // One game is not a line yet; the chart's own button logs the next one.
        tap(chartCard(plan));
        ActivityController<KDChartActivity> chart = nextController(plan, KDChartActivity.class);
        final View notEnough = chart.get().findViewById(R.id.not_enough_data);
        idleUntil(() -> notEnough.getVisibility() == View.VISIBLE);
        tap(chart.get().findViewById(R.id.button_log_game));
        // The chart is paused and stopped as if the log screen had covered it; restart and resume
        // below make it reload on return.
        chart.pause().stop();
        ActivityController<LogGameActivity> second = nextController(chart.get(), LogGameActivity.class);
        assertEquals(View.GONE, second.get().findViewById(R.id.description).getVisibility());
        // The skill group of the last game is chosen already.
        final Spinner group = (Spinner) second.get().findViewById(R.id.input_skill_group);
        // Position 5 is what the previous game was submitted with.
        idleUntil(() -> group.getSelectedItemPosition() == 5);
        submit(second.get(), 6, 12, 5);
        games(2);
        close(second, chart.get());
        chart.restart().resume();
        final ViewGroup container = (ViewGroup) chart.get().findViewById(R.id.container);
        // With two games the chart draws one graph in the container and hides the not-enough-data
        // view.
        idleUntil(() -> notEnough.getVisibility() == View.GONE && container.getChildCount() == 1);

        // The newest point is the game just logged.
        MaterialDialog point = tapPoint((LineGraphView) container.getChildAt(0), 1f);
        // 6 kills over 12 deaths gives a KD of 0.5.
        assertEquals("Kills: 6\nDeaths: 12\nKD: 0.5", point.getContentView().getText().toString());

        // Deleting it leaves one game: no line, and no old graph whose points answer taps.
        tap(point.getActionButton(DialogAction.NEUTRAL));
        // The neutral button asks to delete; the positive button of the dialog that follows
        // confirms.
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertEquals(View.VISIBLE, notEnough.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void lastMatchIsImportedFromSteam() throws Exception {
        final KDChartActivity chart = openChart();
        signInWithSteam(chart, DEMO);
        // The test hook gives the demo profile a new match, which the import then fetches.
        http("POST", chart.getString(R.string.steam_api_endpoint) + "/test/profiles/" + DEMO,
                "{\"match\": {\"kills\": 17, \"deaths\": 9}}");

        tap(chart.findViewById(R.id.button_log_game));
        final LogGameActivity log = next(chart, LogGameActivity.class);
        tap(log.findViewById(R.id.button_import));
        // Import fills the form fields from the match.
        idleUntil(() -> text(log, R.id.input_kills).equals("17"));
        assertEquals("9", text(log, R.id.input_deaths));
        ((Spinner) log.findViewById(R.id.input_skill_group)).setSelection(3);
        tap(log.findViewById(R.id.button_submit));
        idleUntil(() -> log.isFinishing());
        StatsGame game = games(1).get(0);
        assertEquals(17, game.getKills());
        // An imported game also stores the Steam API response.
        assertTrue(game.getSteamApiResults().contains("total_matches_played"));
        // A game typed in after it stores no Steam result.
        tap(chart.findViewById(R.id.button_log_game));
        submit(next(chart, LogGameActivity.class), 5, 5, 3);
        // games(2) returns games oldest first, so index 1 is the game typed in.
        assertNull(games(2).get(1).getSteamApiResults());

        // Importing again without a new match says so.
        tap(chart.findViewById(R.id.button_log_game));
        final LogGameActivity again = next(chart, LogGameActivity.class);
        // Waits for the last game's position 3 to be preselected before importing.
        idleUntil(() -> ((Spinner) again.findViewById(R.id.input_skill_group)).getSelectedItemPosition() == 3);
        tap(again.findViewById(R.id.button_import));
        idleUntil(() -> again.getString(R.string.steam_api_no_new_game).equals(ShadowToast.getTextOfLatestToast()));
        // With no new match, the fields stay empty.
        assertEquals("", text(again, R.id.input_kills));
    }

    @Test
    public void steamOutageShowsTheNetworkError() throws Exception {
        final KDChartActivity chart = openChart();
        signInWithSteam(chart, CLEO);
        String hook = chart.getString(R.string.steam_api_endpoint) + "/test/profiles/" + CLEO;
        // The finally block clears the outage, so later tests find the hook working again.
        http("POST", hook, "{\"outage\": true}");
        try {
            tap(chart.findViewById(R.id.button_log_game));
            final LogGameActivity log = next(chart, LogGameActivity.class);
            tap(log.findViewById(R.id.button_import));
            idleUntil(() -> log.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
            // After the error, the loading scrim is hidden again.
            assertEquals(View.GONE, log.findViewById(R.id.loading_scrim).getVisibility());
        } finally {
            http("POST", hook, "{\"outage\": false}");
        }
    }

    static KDChartActivity openChart() throws Exception {
        PlanActivity plan = openPlanWithTrial();
        tap(chartCard(plan));
        final KDChartActivity chart = next(plan, KDChartActivity.class);
        // A fresh user has no games, so the chart opens on the not-enough-data view.
        idleUntil(() -> chart.findViewById(R.id.not_enough_data).getVisibility() == View.VISIBLE);
        return chart;
    }

    static void submit(final LogGameActivity log, int kills, int deaths, int groupPosition) throws Exception {
        ((EditText) log.findViewById(R.id.input_kills)).setText("" + kills);
        ((EditText) log.findViewById(R.id.input_deaths)).setText("" + deaths);
        ((Spinner) log.findViewById(R.id.input_skill_group)).setSelection(groupPosition);
        // A finishing activity means the form was accepted and the game handed off for saving.
        tap(log.findViewById(R.id.button_submit));
        idleUntil(() -> log.isFinishing());
    }

    /** The user's games on the server, once there are this many (they are saved eventually). */
    static List<StatsGame> games(final int count) throws Exception {
        // The list is cleared on every pass, so it holds only the latest query. Polling goes on
        // until the count matches exactly, more games included.
        final List<StatsGame> games = new ArrayList<>();
        idleUntil(() -> {
            games.clear();
            // find() queries Parse synchronously on the test thread, once per poll.
            games.addAll(ParseQuery.getQuery(StatsGame.class)
                    .whereEqualTo("user", ParseUser.getCurrentUser()).orderByAscending("createdAt").find());
            return games.size() == count;
        });
        return games;
    }

    static void lastEvaluationGameDaysAgo(int days) throws Exception {
        // The preference key is a private constant read through reflection, so the key name itself
        // stays unwritten here.
        Field key = Preferences.class.getDeclaredField("PREFERENCE_LAST_EVALUATION_GAME");
        key.setAccessible(true);
        Preferences.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong((String) key.get(null), System.currentTimeMillis() - days * 24L * 3600 * 1000)
                .commit();
    }

    /**
     * Taps the graph where its points are, at this fraction of its width, from top to bottom, until
     * a point answers with its dialog.
     */
    static MaterialDialog tapPoint(LineGraphView graph, float across) {
        // Measuring and laying out at 600 by 400 pixels gives the graph known coordinates to map
        // points onto.
        graph.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        graph.layout(0, 0, 600, 400);
        float density = graph.getResources().getDisplayMetrics().density;
        // Steps 6 dp in from the chosen position; with across 1 and density 2, x is 600 - 12 =
        // 588.
        float x = across * 600 - 6 * density;
        Dialog before = ShadowDialog.getLatestDialog();
        // Walks down the column in 8-pixel steps, sending only ACTION_UP events.
        for (float y = 0; y < 400; y += 8) {
            long now = SystemClock.uptimeMillis();
            MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
            graph.dispatchTouchEvent(up);
            // A new dialog object replacing the earlier latest dialog means a point answered.
            if (ShadowDialog.getLatestDialog() != before) {
                return (MaterialDialog) ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no point answered");
    }
}
