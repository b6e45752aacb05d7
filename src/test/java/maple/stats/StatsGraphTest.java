/*
 * Opens graphs from stats overview cards and checks what the chart shows. One test uses a category
 * card, which shows several series and an interval spinner. The other uses a graph card, whose
 * data comes from logged training. Charts load asynchronously, so each step waits on the chart's
 * data or on the loading indicator before it asserts.
 */
package maple.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.LineChart;
import com.mapleapps.android.R;

import java.time.Duration;

import maple.ui.stats.linegraph.StatsCategoryGraphActivity;
import maple.ui.stats.overview.StatsOverviewActivity;

import org.junit.Test;

public class StatsGraphTest extends StatsAppTest {

    @Test
    public void categoryCardOpensItsGraphAndTheIntervalReloadsIt() throws Exception {
        StatsOverviewActivity stats = openStatsFromHome();
        signInWithSteam(stats, AVA);
        stats.onRefresh();
        idleUntil(() -> loaded(stats) && rows(stats).size() == 8);

        // Kill balance stays open without a subscription, so a click opens its graph rather than a
        // wall.
        row(stats, "Kill balance").performClick(); // needs no subscription
        StatsCategoryGraphActivity graph = next(stats, StatsCategoryGraphActivity.class);
        // The chart is created in code as the first child of the container.
        final LineChart chart = (LineChart) ((ViewGroup) graph.findViewById(R.id.chart_container)).getChildAt(0);
        idleUntil(() -> chart.getData() != null && chart.getData().getDataSetCount() == 3);
        assertEquals("Kill balance", graph.getTitle().toString());
        // With the default 7-day interval there are between 2 and 7 points on the x axis.
        int week = chart.getData().getXVals().size();
        assertTrue(week > 1 && week <= 7);

        Spinner interval = (Spinner) graph.findViewById(R.id.xaxis_spinner);
        assertEquals("7 days", interval.getSelectedItem());
        // Selecting "90 days" reloads the data; the wait ends once loading is over and there are
        // more x values than for the week.
        interval.setSelection(2); // "90 days"
        idleUntil(() -> graph.findViewById(R.id.loading_indicator).getVisibility() == View.GONE
                && chart.getData().getXVals().size() > week);
        assertEquals("90 days", interval.getSelectedItem());
        assertTrue(chart.getAxisRight().isStartAtZeroEnabled()); // stacked shares

        // a legend box hides its series; a sub-graph shows its own series
        ((CheckBox) ((ViewGroup) graph.findViewById(R.id.legend)).getChildAt(0).findViewById(R.id.checkbox)).setChecked(false);
        // Unchecking the first legend box leaves 2 of the 3 series after the looper runs for a
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, chart.getData().getDataSetCount());
        ((Spinner) graph.findViewById(R.id.spinner)).setSelection(1); // "Duels won"
        // Choosing the sub-graph at position 1 in the spinner shows only its single series.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, chart.getData().getDataSetCount());
    }

    @Test
    public void graphCardOpensItsGraph() throws Exception {
        StatsOverviewActivity stats = openStatsFromHome();
        // Logs 40 minutes of training through the backend, so the Training time row gets a graph
        // instead of its no-data text.
        train(stats, 40);
        stats.onRefresh();
        idleUntil(() -> loaded(stats) && row(stats, "Training time").findViewById(R.id.graph) != null);

        row(stats, "Training time").performClick();
        StatsCategoryGraphActivity graph = next(stats, StatsCategoryGraphActivity.class);
        LineChart chart = (LineChart) ((ViewGroup) graph.findViewById(R.id.chart_container)).getChildAt(0);
        assertEquals("Training time", graph.getTitle().toString());
        // The last series' first point holds the 40 minutes just logged.
        assertEquals(40f, chart.getData().getDataSetByIndex(chart.getData().getDataSetCount() - 1).getYVals().get(0).getVal(), 0f);
        // This graph has no interval choice, so the spinner's container is hidden.
        assertEquals(View.GONE, graph.findViewById(R.id.xaxis_spinner_container).getVisibility());
    }
}
