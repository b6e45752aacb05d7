package maple.stats;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mapleapps.android.R;

import java.util.ArrayList;
import java.util.List;

import maple.AppTest;
import maple.data.model.stats.StatsOverview;
import maple.ui.BaseActivity;
import maple.ui.stats.overview.StatsOverviewActivity;

import org.robolectric.annotation.Config;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The way a user reaches the stats: home screen, its "Stats" entry, Steam sign-in. */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class StatsAppTest extends AppTest {

    /** Seeded public Steam profile with three public friends (and one private one). */
    static final String AVA = "76561198000000001";

    /** Home, its "Stats" entry, and the overview once it has loaded. */
    static StatsOverviewActivity openStatsFromHome() throws Exception {
        StatsOverviewActivity stats = tapEntry(openHome(), R.string.main_entry_stats, StatsOverviewActivity.class);
        idleUntil(() -> loaded(stats));
        return stats;
    }

    static boolean loaded(StatsOverviewActivity stats) {
        RecyclerView list = (RecyclerView) stats.findViewById(R.id.recyclerView);
        return stats.findViewById(R.id.loading_indicator).getVisibility() == View.GONE
                && list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && rows(stats).size() == list.getAdapter().getItemCount();
    }

    /** The overview's rows in list order (the tall screen shows them all). */
    static List<View> rows(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) break;
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The overview row with this title. */
    static View row(Activity activity, String title) {
        for (View row : rows(activity)) {
            TextView t = (TextView) row.findViewById(R.id.category_title);
            if (t != null && t.getText().toString().equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    /** The wall button's text on a row, or null when the row is open (no-data rows have none). */
    static String wall(View row) {
        TextView button = (TextView) row.findViewById(R.id.button_connect_steam);
        return button != null && button.getVisibility() == View.VISIBLE ? button.getText().toString() : null;
    }

    /** What the timers do after training, once the server has counted the minutes. */
    static void train(BaseActivity activity, int minutes) throws Exception {
        float before = trainedToday(activity);
        activity.mBackend.trackTrainingTime(minutes);
        idleUntil(() -> trainedToday(activity) == before + minutes);
    }

    public static float trainedToday(BaseActivity activity) throws Exception {
        Float today = fetchOverview(activity).getGraphs().get(2).getLastValue(); // "training-time"
        return today == null ? 0 : today;
    }

    static StatsOverview fetchOverview(BaseActivity activity) throws Exception {
        final StatsOverview[] overview = new StatsOverview[1];
        activity.mBackend.getStatsOverview(false, new Callback<StatsOverview>() {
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
