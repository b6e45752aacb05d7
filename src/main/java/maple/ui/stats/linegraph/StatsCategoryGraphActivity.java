/*
 * Shows a statistics category as a line chart, either from a single graph passed as JSON in the
 * intent or from graph data fetched from the backend for the category extra. A backend response
 * sets the stacked mode, number format, x labels, an interval spinner and a graph spinner;
 * choosing a graph entry redraws the chart from that entry's detail sets and rebuilds a legend of
 * checkboxes. The shared fields hiddenSets, lastEntries, xVals, stacked and formatType are read by
 * addLineSet, setDatasetStyle and the value formatters, so they must be set before a redraw.
 * Legend checkbox tags and hiddenSets both hold detail indices, which also pick each set's color.
 */
package maple.ui.stats.linegraph;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.gson.Gson;
import com.mapleapps.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import maple.MapleApplication;
import maple.data.model.stats.StatsGraphData;
import maple.data.model.stats.StatsOverview;
import maple.data.model.stats.Value;
import maple.ui.BaseActivity;
import maple.util.AsyncUiHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as listener both for the graph spinner and for every legend checkbox, so one instance
 * routes both kinds of change into setGraphData.
 */
public class StatsCategoryGraphActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    private static final int FORMAT_PERCENT = 0;
    private static final int FORMAT_DECIMAL_FULL = 1;
    private static final int FORMAT_DECIMAL_ONEPLACE = 2;
    /**
     * Line colors, picked by detail index modulo the array length, so the seventh detail reuses
     * the first color; the legend uses the same rule so its swatches match the lines.
     */
    private static final int[] COLORS = new int[]{0xFFE7E8EC, 0xFF7EC3F0, 0xFF347BAB, 0xFF5F6357, 0xFFE9A63F, 0xFFCC211B};
    /**
     * Holds a StatsOverview.StatsOverviewGraph as JSON; when present the activity shows that
     * single graph and never calls the backend.
     */
    public static final String EXTRA_GRAPHDATA = "EXTRA_GRAPHDATA";
    /**
     * Category key sent with the backend request; only read when EXTRA_GRAPHDATA is absent.
     */
    public static final String EXTRA_CATEGORY = "EXTRA_CATEGORY";

    @BindView(R.id.spinner) Spinner mSpinner;
    @BindView(R.id.spinner_container) ViewGroup mSpinnerContainer;
    @BindView(R.id.xaxis_spinner) Spinner mXaxisSpinner;
    @BindView(R.id.xaxis_spinner_container) View mXaxisSpinnerContainer;
    @BindView(R.id.chart_container) FrameLayout mChartContainer;
    @BindView(R.id.legend_container) View mLegendContainer;
    @BindView(R.id.legend) LinearLayout mLegend;
    @BindView(R.id.loading_indicator) View mLoadingIndicator;
    @Inject Gson mGson;
    LineChart mChart;

    /**
     * The response graph followed by its details, in the same order as the graph spinner items, so
     * a spinner position indexes straight into this list.
     */
    ArrayList<StatsGraphData> mGraphData;
    int currentGraphDataIndex;
    /**
     * X axis labels taken from one value list; each entry's x index is its position in its own
     * value list, so data sets are expected to line up with these labels.
     */
    ArrayList<String> xVals;
    /**
     * Indices of detail sets unchecked in the legend; cleared whenever a different graph entry is
     * chosen, since the indices refer to that entry's details.
     */
    ArrayList<Integer> hiddenSets = new ArrayList<Integer>();
    /**
     * Set from the response type; it changes both the entry values, which become cumulative, and
     * the style, which becomes filled with thinner lines.
     */
    boolean stacked = false;
    private StatsGraphData.IntervalOptions mIntervalOptions;
    /**
     * Starts as two-decimal output, which stays in effect on the intent path because only a
     * backend response changes it.
     */
    int formatType = FORMAT_DECIMAL_ONEPLACE;
    /**
     * Entries of the previously built set, used to stack the next one; reset to null at the start
     * of each redraw so the first set starts from its own values.
     */
    ArrayList<Entry> lastEntries = null;
    /**
     * Interval key sent with each request; replaced by the server's current key after every
     * response.
     */
    String mSelectedInterval = "short";
    private static final float LINE_WIDTH = 3.5f;
    private static final float LINE_WIDTH_STACKED = 2f;
    private static final float SIZE_CIRCLE = 7f;
    private static final float SIZE_CIRCLE_STACKED = 4f;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run before the intent is read, because mGson parses the extra.
        MapleApplication.get(this).inject(this);

        setContentView(R.layout.stats_category);
        // Fills the bound view fields from the layout just set, so it must follow setContentView.
        ButterKnife.bind(this);

        // The chart is created in code and styled before any data arrives, then placed in the
        // container.
        mChart = new LineChart(this);
        initGraphView(mChart);

        mChartContainer.addView(mChart);

        if (getIntent().hasExtra(EXTRA_GRAPHDATA)) {
            StatsOverview.StatsOverviewGraph detailGraph =
                    mGson.fromJson(getIntent().getStringExtra(EXTRA_GRAPHDATA), StatsOverview.StatsOverviewGraph.class);
            setTitle(detailGraph.getTitle());

            mLoadingIndicator.setVisibility(View.GONE);

            // The labels must exist before the LineData is built, since its constructor takes
            // xVals.
            initXVals(detailGraph.getValues());

            mSpinnerContainer.setVisibility(View.GONE);
            mLegendContainer.setVisibility(View.GONE);
            mXaxisSpinnerContainer.setVisibility(View.GONE);

            LineData lineData = new LineData(xVals);
            // stacked is false on this path, so the set is unstacked; with exactly one value
            // addLineSet also adds a point set itself and returns the horizontal line.
            lineData.addDataSet(addLineSet(lineData, detailGraph.getValues(), detailGraph.getTitle(), COLORS[0]));

            mChart.setData(lineData);
            mChart.invalidate();
        }
        else {
            getDataFromBackend();

            // In landscape the graph spinner is moved out of its container into the action bar, in
            // place of the title.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mSpinnerContainer.removeAllViews();
                mSpinnerContainer.setVisibility(View.GONE);
                getSupportActionBar().setCustomView(mSpinner);
                getSupportActionBar().setDisplayShowCustomEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }


    /**
     * Shows the loading indicator and requests the graph for the category and mSelectedInterval;
     * runs on start, on retry and whenever the interval spinner picks a new key.
     */
    private void getDataFromBackend() {
        mLoadingIndicator.setVisibility(View.VISIBLE);
        String category = getIntent().getStringExtra(EXTRA_CATEGORY);

        mBackend.getStatsGraph(category, mSelectedInterval, new Callback<StatsGraphData>() {
            @Override public void success (StatsGraphData data, Response response) {
                // Must be set before any redraw, as addLineSet and setDatasetStyle both read it.
                stacked = data.getType().equals("stacked");
                // stacked areas are measured from zero (initGraphView ran before the type was known)
                mChart.getAxisRight().setStartAtZero(stacked);
                // A missing number format or "percent" both give percent output; any other string
                // gives whole numbers.
                formatType = data.getNumberFormat() != null && !data.getNumberFormat().equals("percent")
                        ? FORMAT_DECIMAL_FULL : FORMAT_PERCENT;
                setTitle(data.getTitle());
                mLoadingIndicator.setVisibility(View.GONE);

                // When the overview has no values of its own, the labels come from the first
                // detail, so such a response must carry at least one detail.
                if (data.getValues().size() == 0) {
                    initXVals(data.getDetails().get(0).getValues());
                }
                else {
                    initXVals(data.getValues());
                }

                initXaxisSelector(data);
                // Nothing is drawn here; once the graph spinner gets its new adapter it reports a
                // selection, and onItemSelected draws the chart and builds the legend.
                initSelector(data);

            }

            @Override public void failure (RetrofitError error) {
                mLoadingIndicator.setVisibility(View.GONE);
                // Retry repeats the request with the same interval; cancel closes the activity.
                AsyncUiHelper.showRetryDialog(StatsCategoryGraphActivity.this,
                        new AsyncUiHelper.RetryDialogListener() {
                            @Override public void onRetryClicked () {
                                getDataFromBackend();
                            }

                            @Override public void onCancelClicked () {
                                finish();
                            }
                        });
            }
        });
    }


    /**
     * Replaces the labels with one per value, in order; an empty list leaves no labels.
     */
    private void initXVals(List<Value> values) {
        xVals = new ArrayList<>();

        for (Value val : values) {
            xVals.add(val.getLabel());
        }

    }


    /**
     * Because mSelectedInterval is set to the server's current key before the spinner is filled,
     * the selection the spinner reports for that item does not trigger another request.
     */
    private void initXaxisSelector(StatsGraphData data) {
        mIntervalOptions = data.getInterval();
        mSelectedInterval = mIntervalOptions.current.key;

        ArrayList<CharSequence> items = new ArrayList<>();

        int selectedIndex = 0;
        int index = 0;

        // Remembers the position whose key matches the current one; with no match the first item
        // stays selected.
        for (StatsGraphData.Interval interval : mIntervalOptions.available) {
            items.add(interval.title);

            if (interval.key.equals(mSelectedInterval)) {
                selectedIndex = index;
            }

            index++;
        }

        ArrayAdapter<CharSequence> spinnerAdapter =
                new ArrayAdapter<>(this, R.layout.stats_xaxis_spinner_item, items);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mXaxisSpinner.setAdapter(spinnerAdapter);

        mXaxisSpinner.setSelection(selectedIndex);

        // The listener is replaced on each response; it maps the selected title back to its
        // interval by title text and refetches only when the key actually changes, so picking the
        // interval already shown sends nothing.
        mXaxisSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                for (StatsGraphData.Interval i : mIntervalOptions.available) {
                    if (i.title.equals(mXaxisSpinner.getSelectedItem())) {
                        if (!mSelectedInterval.equals(i.key)) {
                            mSelectedInterval = i.key;
                            getDataFromBackend();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Position 0 is the response itself, marked as the overview; positions from 1 match the
     * details in order. Setting a new adapter after each response makes the spinner report a
     * selection again, which redraws.
     */
    private void initSelector(StatsGraphData data) {
        mGraphData = new ArrayList<>();
        mGraphData.add(data);
        mGraphData.addAll(data.getDetails());

        ArrayList<CharSequence> items = new ArrayList<>();
        int i = 0;

        for (StatsGraphData item : mGraphData) {
            if (i == 0) {
                items.add(item.getTitle() + " (Overview)");
            }
            else {
                items.add(item.getTitle());
            }

            i++;
        }

        ArrayAdapter<CharSequence> spinnerAdapter =
                new ArrayAdapter<>(this, R.layout.global_spinner_item, items);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(spinnerAdapter);

        mSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Sets up the chart once: legend and left axis off, labels on the bottom x axis and the right
     * y axis, and a custom renderer for stacked fills; data sets are bound to the right axis in
     * setDatasetStyle.
     */
    private void initGraphView(LineChart chart) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.FONT_REGULAR));
        Resources res = getResources();

        chart.setNoDataText("");

        chart.setLogEnabled(false);
        chart.setDescription(null);
        chart.setHighlightEnabled(false);
        chart.setHighlightPerDragEnabled(true);

        chart.setDrawBorders(false);
        chart.setDrawGridBackground(false);

        chart.getLegend().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);

        chart.setViewPortOffsets(
                res.getDimension(R.dimen.big_chart_offset_left),
                0,
                res.getDimension(R.dimen.big_chart_offset_right),
                res.getDimension(R.dimen.big_chart_offset_bottom));

        chart.setRenderer(new StackedGradientFillChartRenderer(chart));

        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setTypeface(typeface);
        xAxis.setTextColor(res.getColor(R.color.chart_axis_textcolor));
        xAxis.setTextSize(16f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(0x33FFFFFF);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setSpaceBetweenLabels(2);

        YAxis yAxis = chart.getAxisRight();
        yAxis.setTypeface(typeface);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setTextColor(res.getColor(R.color.chart_axis_textcolor));
        yAxis.setTextSize(16f);
        yAxis.setDrawAxisLine(false);
        yAxis.setGridColor(0x33FFFFFF);
        yAxis.setStartAtZero(stacked);
        yAxis.setXOffset(res.getDimension(R.dimen.chart_axis_spacing));

        // The formatter reads formatType each time labels are drawn, so a later response's format
        // applies without rebuilding the axis.
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override public String getFormattedValue (float value) {
                return StatsCategoryGraphActivity.this.getFormattedValue(value);
            }
        });
    }

    private void initMarkerView() {
    }

    /**
     * Percent multiplies by 100 and rounds, so 0.256 gives "26%"; full decimal rounds to a whole
     * number, so 12.6 gives "13"; otherwise the value is rounded to hundredths and printed with
     * two places, so 3.14159 gives "3.14" in the default locale's format.
     */
    private String getFormattedValue(float value) {
        return formatType == FORMAT_PERCENT ? Math.round(value * 100f) + "%" :
                formatType == FORMAT_DECIMAL_FULL ? "" + Math.round(value) :
                        String.format("%.2f", Math.round(value * 100) / 100f);
    }

    /**
     * Builds a set from values, using each value's position as x index and attaching the Value as
     * entry data; it stores the built entries in lastEntries so the next call can stack on them.
     */
    private LineDataSet addLineSet(LineData data, List<Value> values, String title, int color) {
        ArrayList<Entry> entries = new ArrayList<>();
        int i = 0;

        for (Value v : values) {
            // In stacked mode a missing value counts as zero, so every position gets an entry and
            // lastEntries stays aligned with i; unstacked, a null value is skipped and leaves a
            // gap.
            Float val = stacked ? 0f : null;
            val = v.value == null ? val : v.value;

            // stacked sets are drawn on top of the previous set
            if (stacked && lastEntries != null) {
                // For example, previous entries 1 and 2 with current values 3 and null give 4 and
                // 2.
                val += lastEntries.get(i).getVal();
            }

            if (val != null) {
                entries.add(new Entry(val, i, v));
            }

            i++;
        }

        LineDataSet dataSet;

        if (entries.size() == 1 && !stacked) {
            // a single point gets a horizontal line across the whole x axis
            ArrayList<Entry> pointEntries = new ArrayList<>();
            // The point set is added to data here and styled on its own; the caller receives and
            // adds only the line set, so this case puts two sets into the chart.
            pointEntries.add(new Entry(entries.get(0).getVal(), entries.get(0).getXIndex(), entries.get(0).getData()));
            dataSet = new LineDataSet(pointEntries, title);
            dataSet.setDrawCircles(true);

            setDatasetStyle(dataSet, color);
            data.addDataSet(dataSet);

            ArrayList<Entry> lineEntries = new ArrayList<>();
            lineEntries.add(new Entry(entries.get(0).getVal(), 0, ""));
            // The line runs from the first to the last label at the point's value, so with 12
            // labels it spans x 0 to x 11.
            lineEntries.add(new Entry(entries.get(0).getVal(), xVals.size() - 1, ""));

            dataSet = new LineDataSet(lineEntries, title);
            dataSet.setDrawCircles(false);
        }
        else {
            dataSet = new LineDataSet(entries, title);
            dataSet.setDrawCircles(true);
        }

        setDatasetStyle(dataSet, color);
        // In the one-point case lastEntries gets the single real entry, not the line's two ends.
        lastEntries = entries;

        return dataSet;
    }

    /**
     * Fades the chart out over 100 ms, or instantly when it has no sets yet, rebuilds all visible
     * detail sets of the selected graph when the fade ends, then fades back in over 150 ms.
     */
    private void setGraphData() {
        boolean doFadeOut = mChart.getData() != null && mChart.getData().getDataSetCount() > 0;
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mChart, "alpha", mChart.getAlpha(), 0f);
        fadeOut.setDuration(doFadeOut ? 100 : 0);
        fadeOut.addListener(new Animator.AnimatorListener() {

            @Override public void onAnimationStart (Animator animators) {

            }

            @Override public void onAnimationEnd (Animator animators) {
                // currentGraphDataIndex and hiddenSets are read when the fade ends, not when it
                // starts, so the latest selection wins.
                StatsGraphData data = mGraphData.get(currentGraphDataIndex);

                LineData lineData = new LineData(xVals);

                int colorIndex = 0;
                lastEntries = null;

                ArrayList<LineDataSet> datasets = new ArrayList<>();
                for (StatsGraphData dd : data.getDetails()) {
                    int color = COLORS[colorIndex++ % COLORS.length]; // colors are reused when there are more sets than colors

                    // colorIndex has already been incremented, so colorIndex - 1 is this detail's
                    // index; a hidden set is skipped, and in stacked mode the next visible set
                    // stacks on the previous visible one because lastEntries only changes for
                    // built sets.
                    if (hiddenSets.indexOf(colorIndex - 1) == -1) {
                        datasets.add(addLineSet(lineData, dd.getValues(), dd.getTitle(), color));
                    }
                }

                // Sets are added last to first, so the last detail, which holds the largest
                // cumulative values in stacked mode, comes first in the chart data.
                for (int i = datasets.size() - 1; i >= 0; i--) {
                    lineData.addDataSet(datasets.get(i));
                }
                mChart.setData(lineData);
                mChart.notifyDataSetChanged();
                mChart.invalidate();

                // fade the chart back in
                ObjectAnimator.ofFloat(mChart, "alpha", mChart.getAlpha(), 1f).setDuration(150).start();
            }

            @Override public void onAnimationCancel (Animator animators) {

            }

            @Override public void onAnimationRepeat (Animator animators) {

            }
        });

        fadeOut.start();

        initMarkerView();
    }

    /**
     * Applies the shared look to a set and binds it to the right axis, the only enabled y axis;
     * stacked sets get a fill darkened from the line color, smaller circles and a thinner line.
     */
    private void setDatasetStyle(LineDataSet dataSet, int color) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.FONT_REGULAR));

        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setLineWidth(LINE_WIDTH);
        dataSet.setColor(color);
        dataSet.setDrawCubic(true);
        dataSet.setCubicIntensity(0.15f);
        dataSet.setDrawValues(false);
        dataSet.setValueTypeface(typeface);
        dataSet.setValueTextSize(8f);
        dataSet.setValueTextColor(getResources().getColor(R.color.chart_axis_textcolor));

        dataSet.setValueFormatter(new ValueFormatter() {
            @Override public String getFormattedValue (float value) {
                return StatsCategoryGraphActivity.this.getFormattedValue(value);
            }
        });

        dataSet.setHighLightColor(0xFF888888);
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleColor(color);

        // The unstacked branch leaves circle drawing alone, so the line set from the single-point
        // case keeps circles off.
        if (stacked) {
            dataSet.setFillColor(getFillColor(color));
            dataSet.setDrawFilled(true);
            dataSet.setFillAlpha(255);
            dataSet.setDrawCircles(true);
            dataSet.setCircleSize(2f);
            dataSet.setLineWidth(LINE_WIDTH_STACKED);
        }
        else {
            dataSet.setLineWidth(LINE_WIDTH);
            dataSet.setCircleSize(3.5f);
        }

    }

    /**
     * Keeps hue and saturation and lowers the HSV value by a fifth, so a value of 1.0 becomes 0.8.
     */
    private int getFillColor(int color) {
        float[] hsvColor = new float[3];
        Color.colorToHSV(color, hsvColor);
        hsvColor[2] *= 0.8f;

        return Color.HSVToColor(hsvColor);
    }

    /**
     * Rebuilds one checkbox per detail of the selected graph, colored by the same index rule as
     * the lines and tagged with that index, which onCheckedChanged stores in hiddenSets.
     */
    private void initLegend() {
        StatsGraphData graph = mGraphData.get(currentGraphDataIndex);
        mLegend.removeAllViews();

        int i = 0;

        for (StatsGraphData item : graph.getDetails()) {
            int color = COLORS[i % COLORS.length];
            // Inflated without attaching so the layout parameters come from mLegend, then added
            // explicitly.
            View v = getLayoutInflater().inflate(R.layout.stats_chart_legend_item, mLegend, false);
            LegendCheckbox cb = (LegendCheckbox) v.findViewById(R.id.checkbox);
            cb.setTextColor(color);
            cb.setColor(color);
            cb.setText(item.getTitle());
            cb.setTag(i);
            cb.setOnCheckedChangeListener(this);
            mLegend.addView(v);
            i++;
        }
    }


    /**
     * The home button closes the activity; other items go to the base class.
     */
    @Override public boolean onOptionsItemSelected (MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }



///////////// SPINNER

    @Override public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mGraphData directly; hidden indices are cleared because they
        // referred to the previous entry's details.
        currentGraphDataIndex = position;
        hiddenSets.clear();
        setGraphData();
        initLegend();
    }

    @Override public void onNothingSelected (AdapterView<?> parent) {

    }

    /**
     * An unchecked box adds its detail index to hiddenSets and a checked one removes the first
     * matching entry; either way the chart is rebuilt.
     */
    @Override public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            hiddenSets.add((int) buttonView.getTag());
        }
        else {
            int index = hiddenSets.indexOf((int) buttonView.getTag());

            if (index != -1) {
                // index is an int, so this removes by position, the one indexOf found, not by
                // value.
                hiddenSets.remove(index);
            }
        }

        setGraphData();
    }


}
