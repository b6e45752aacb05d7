/*
 * Charts progress for the plan category named by EXTRA_CATEGORY. On each resume the category's
 * task logs are fetched and the title shows how many there are. createChart then groups the logs
 * by task in graphData, turns each task's logs into relative values through normalizeDataPoints,
 * and draws them all as one sorted series. The x values are creation times in seconds, and the
 * axis labels turn them back into dates.
 */
package maple.ui.myprogress;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jjoe64.graphview.CustomLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;
import com.mapleapps.android.R;
import com.parse.FindCallback;
import com.parse.ParseException;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import maple.data.ParseDAO;
import maple.data.model.PlanTaskUserStatus;
import maple.ui.BaseActivity;
import maple.ui.plan.LogGameActivity;

public class PlanCategoryChartActivity extends BaseActivity {

	@BindView(R.id.not_enough_data) View mNotEnoughDataView;
	/**
	 * Category name from the launching intent. It is used for the title and to filter the history
	 * query.
	 */
	String category;
	public static final String EXTRA_CATEGORY = "EXTRA_CATEGORY";
	/**
	 * Logs grouped by the task's object id, each list in the order the history arrived.
	 * createChart clears and refills it on every load.
	 */
	HashMap<String, ArrayList<GraphView.GraphViewData>> graphData = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_graphs);
		ButterKnife.bind(this);
		category = getIntent().getStringExtra(EXTRA_CATEGORY);
		getSupportActionBar().setTitle(category);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ParseDAO.getPlanTaskHistory(new FindCallback<PlanTaskUserStatus>() {
			@Override
			public void done(List<PlanTaskUserStatus> list, ParseException e) {
				// The title becomes the category immediately followed by the log count, so five
				// logs add "(5 Task Logs)".
				PlanCategoryChartActivity.this.getSupportActionBar().setTitle(category + "(" + list.size() + " Task Logs)");
				createChart(list);
			}
		}, category);
	}

	private void addTaskDataPoint(GraphView.GraphViewData datapoint, String task) {
		// Creates the task's list on first use, so every later point for that task is appended in
		// arrival order.
		ArrayList<GraphView.GraphViewData> taskDataList = graphData.get(task);
		if (taskDataList == null) {
			taskDataList = new ArrayList<>();
			graphData.put(task, taskDataList);
		}
		taskDataList.add(datapoint);
	}

	/**
	 * Only tasks with at least two logs contribute. Each point is compared with the previous log
	 * (at i=1) or with the mean of the previous two (from i=2 on). A zero average, which the first
	 * point always has, or a zero log yields 1; otherwise the result is avg / current + 1. For
	 * example, logs 4, 2, 3 give 1, 4/2 + 1 = 3 and 3/3 + 1 = 2. All points are then sorted
	 * together into one array.
	 */
	private GraphView.GraphViewData[] normalizeDataPoints() {
		ArrayList<GraphView.GraphViewData> normalized = new ArrayList<>();
		for(String k : this.graphData.keySet()) {
            // Averages use only this task's earlier logs, so each task's values are measured
            // against its own history.
            ArrayList<GraphView.GraphViewData> taskDataList = this.graphData.get(k);
            if(taskDataList.size() > 1) {
                for(int i=0;i<taskDataList.size();i++) {
                    double avg = 0;
                    if(i==1) {
                        avg = taskDataList.get(i-1).getY();
                    } else if(i>=2){
                        avg = (taskDataList.get(i-2).getY() + taskDataList.get(i-1).getY()) / 2d;
                    }
                    double prog;
                    if(avg == 0 || taskDataList.get(i).getY() == 0) {
                        prog = 1;
                    } else {
                        prog = avg / taskDataList.get(i).getY() + 1;
                    }

                    normalized.add(new GraphView.GraphViewData(taskDataList.get(i).getX(), prog, 0));
                }
            }
        }

		GraphView.GraphViewData[] array = new GraphView.GraphViewData[normalized.size()];
		normalized.toArray(array);
		// A HashMap's key set has no fixed order, so points from different tasks arrive mixed
		// together. Sorting puts the merged series into the data points' natural order before it
		// is drawn.
		Arrays.sort(array);
		return array;
	}

	private void createChart(List<PlanTaskUserStatus> history) {
		// This counts logs across every task in the category, not per task.
		if (history.size() < 2) {
			mNotEnoughDataView.setVisibility(View.VISIBLE);
		} else {
			mNotEnoughDataView.setVisibility(View.GONE);
			float density = getResources().getDisplayMetrics().density;
			LineGraphView graphView = new LineGraphView(this, "");
			graphView.setCustomLabelFormatter(new CustomLabelFormatter() {
				DateFormat df = DateFormat.getDateInstance();
				@Override
				public String formatLabel(double value, boolean isValueX) {
					// x values are in seconds, so multiplying by 1000 gives the milliseconds Date
					// expects. For y values this formatter returns null.
					return isValueX ? df.format(new Date(Math.round(value * 1000))) : null;
				}
			});
			GraphViewSeries.GraphViewSeriesStyle lineStyle = new GraphViewSeries.GraphViewSeriesStyle(getResources().getColor(R.color.blue), (int) (3 * density));
			double minValue = 0.0;
			// drop points collected by an earlier load so they are not counted twice
			graphData.clear();
			for (PlanTaskUserStatus stat : history) {
				// x is the creation time in whole seconds and y is the logged value, grouped under
				// the task's object id.
				addTaskDataPoint(new GraphView.GraphViewData(stat.getCreatedAt().getTime()/1000, stat.getLog(), 0), stat.getPlanTask().getObjectId());
			}
			GraphViewSeries series = new GraphViewSeries("all", lineStyle, normalizeDataPoints());
			graphView.addSeries(series);

			graphView.setScrollable(true);
			graphView.setScalable(true);
			graphView.setDrawDataPoints(true);
			// Only the lower bound is fixed; the top of the y axis follows the data.
			graphView.setManualYMinBound(minValue);
			graphView.getGraphViewStyle().setNumVerticalLabels(9);
			graphView.getGraphViewStyle().useTextColorFromTheme(this);
			graphView.getGraphViewStyle().setVerticalLabelsAlign(Paint.Align.CENTER);
			graphView.getGraphViewStyle().setTextSize(12 * density);
			FrameLayout layout = (FrameLayout) findViewById(R.id.container);
			// Removes any graph from an earlier load before adding the new one.
			layout.removeAllViews();
			layout.addView(graphView);
		}
	}

	@OnClick(R.id.button_log_game)
	void onAddDataPointClicked() {
		startActivity(new Intent(this, LogGameActivity.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_charts, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.action_add_game) {
			onAddDataPointClicked();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
