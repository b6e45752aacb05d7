/*
 * Draws the user's logged games as a line of each game's y value in list order. A vertical marker
 * line is added at each game whose skill group differs from the previous game's. Games are fetched
 * on every onResume, and createChart rebuilds the whole graph then and after each delete. Tapping
 * a point opens a details dialog. Its delete button asks for confirmation, deletes the game, drops
 * it from statsGames and redraws. Each game's x equals its index in statsGames, which is how a
 * tapped point maps back to its game.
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;
import com.mapleapps.android.R;
import com.parse.FindCallback;
import com.parse.ParseException;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import maple.data.ParseDAO;
import maple.data.model.StatsGame;
import maple.ui.BaseActivity;
import maple.ui.plan.LogGameActivity;

public class KDChartActivity extends BaseActivity {

	@BindView(R.id.not_enough_data) View mNotEnoughDataView;
	/**
	 * Last list received from ParseDAO. Point indices and x values refer to positions in it.
	 */
	List<StatsGame> statsGames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_graphs);
		ButterKnife.bind(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from LogGameActivity shows a newly logged game.
		ParseDAO.getStatsGames(new FindCallback<StatsGame>() {
			@Override
			public void done(List<StatsGame> list, ParseException e) {
				statsGames = list;
				createChart();
			}
		});
	}

	private void createChart() {
		// Fewer than two games cannot form a line, so the message view is shown instead.
		if (statsGames.size() < 2) {
			mNotEnoughDataView.setVisibility(View.VISIBLE);
			// A graph drawn before a delete would still answer taps on points no longer listed.
			((FrameLayout) findViewById(R.id.container)).removeAllViews();
		} else {
			mNotEnoughDataView.setVisibility(View.GONE);
			float density = getResources().getDisplayMetrics().density;
			LineGraphView graphView = new LineGraphView(this, "");
			GraphViewSeries.GraphViewSeriesStyle skillStyle = new GraphViewSeries.GraphViewSeriesStyle(getResources().getColor(R.color.white_50), (int) (2 * density));
			GraphViewSeries.GraphViewSeriesStyle lineStyle = new GraphViewSeries.GraphViewSeriesStyle(getResources().getColor(R.color.blue), (int) (3 * density));
			double maxValue = Double.MIN_VALUE;
			StatsGame lastGame = statsGames.get(0);
			HashMap<Double, Integer> skillChanges = new HashMap<>();
			int i = 0;
			for (StatsGame game : statsGames) {
				// x runs 0, 1, 2, and so on. Each game whose skill group differs from the one
				// before records that x together with its new group.
				game.setX(i++);
				if (game.getSkillGroup() != lastGame.getSkillGroup()) {
					skillChanges.put(game.getX(), game.getSkillGroup());
				}
				maxValue = Math.max(maxValue, game.getY());
				lastGame = game;
			}
			// Adds half and rounds, leaving headroom above the top point. A maximum of 2.3 gives
			// round(2.8) = 3, and a maximum of exactly 2.0 also gives 3.
			maxValue = Math.round(0.5 + maxValue);

			StatsGame[] gameArray = new StatsGame[statsGames.size()];
			statsGames.toArray(gameArray);
			GraphViewSeries series = new GraphViewSeries("all", lineStyle, gameArray);
			graphView.addSeries(series);

			String[] skillGroups = getResources().getStringArray(R.array.skill_groups);
			for (double x : skillChanges.keySet()) {
				// Each skill change becomes a two-point vertical series from 0 to maxValue at its
				// x. Group g takes its label from entry g + 1 of skill_groups, so group 0 uses the
				// second entry.
				GraphViewSeries s = new GraphViewSeries(skillGroups[skillChanges.get(x) + 1], skillStyle, new GraphView.GraphViewData[]{
						new GraphView.GraphViewData(x, 0, 0),
						new GraphView.GraphViewData(x, maxValue, 0)
				});
				graphView.addSeries(s);
			}

			graphView.setScrollable(true);
			graphView.setScalable(true);
			graphView.setDrawDataPoints(true);
			graphView.setDataPointsRadius(4.5f * density);
			// Fixing y to run from 0 to maxValue makes the skill-change lines span the full
			// height.
			graphView.setManualYMaxBound(maxValue);
			graphView.setManualYMinBound(0);
			graphView.getGraphViewStyle().setNumVerticalLabels(9);
			graphView.getGraphViewStyle().useTextColorFromTheme(this);
			graphView.getGraphViewStyle().setVerticalLabelsAlign(Paint.Align.CENTER);
			graphView.getGraphViewStyle().setTextSize(12 * density);
			FrameLayout layout = (FrameLayout) findViewById(R.id.container);
			// Clears any graph left by an earlier call before adding the new one.
			layout.removeAllViews();
			layout.addView(graphView);

			graphView.setOnPointClickedListener(new LineGraphView.OnPointClickedListener() {
				@Override
				public void onPointClicked(final int index) {
					// The main series was built from statsGames in order, so the tapped point's
					// index is also the game's position in the list.
					final StatsGame game = statsGames.get(index);
					DateFormat df = DateFormat.getDateTimeInstance();
					DecimalFormat twoDForm = new DecimalFormat("#.##");
					new MaterialDialog.Builder(KDChartActivity.this)
							.content("Kills: " + game.getKills() +
									"\nDeaths: " + game.getDeaths() +
									"\nKD: " + twoDForm.format(game.getKD()))
							.title("Data point from " + df.format(game.getCreatedAt()))
							.positiveText(android.R.string.ok)
							.neutralText("delete")
							.theme(Theme.DARK)
							.callback(new MaterialDialog.ButtonCallback() {
								@Override
								public void onNeutral(MaterialDialog dialog) {
									super.onNeutral(dialog);
									showDeleteConfirmation(game, index);
								}
							}).build().show();

				}
			});
		}
	}

	private void showDeleteConfirmation(final StatsGame game, final int index) {
		new MaterialDialog.Builder(this)
				.title("Delete?")
				.positiveText(android.R.string.yes)
				.negativeText(android.R.string.cancel)
				.theme(Theme.DARK)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);
						game.deleteInBackground();
						game.deleteEventually();
						// Removes the game at the tapped index and rebuilds, so every later game
						// moves down one x.
						statsGames.remove(index);
						createChart();
					}
				})
				.build().show();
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
