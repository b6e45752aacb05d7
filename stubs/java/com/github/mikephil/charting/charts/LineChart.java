// Stand-in for MPAndroidChart 2.1's LineChart (the library is not served by any registry): only the
// members this app calls, drawing plainly. The axes, limit lines, legend and texts are drawn here;
// the data sets are drawn by the renderer (LineChartRenderer or a subclass set with setRenderer).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a line chart in one pass of onDraw, working everything out afresh from the current
 * LineData. Each value axis gets a range from the data sets that depend on it, plus round label
 * values and their texts. Unless fixed offsets were set, those labels also size the margins of the
 * content area held by the ViewPortHandler. The two transformers are then prepared to map x
 * indexes and left or right axis values into that area. Drawing then goes: grid, limit lines meant
 * to be behind the data, the renderer's data sets, the other limit lines, axis lines and border,
 * labels, legend and description. The shared Paint is restyled before each part, and with no data
 * sets only the no-data text is drawn.
 */
public class LineChart extends View implements LineDataProvider {

    private static final int Y_LABEL_COUNT = 6;

    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private String mDescription;
    private boolean mLogEnabled = false;
    private boolean mHighlightEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mTouchEnabled = true;
    private boolean mDrawBorders = false;
    private boolean mDrawGridBackground = false;
    private float[] mCustomOffsets;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private final ChartAnimator mAnimator = new ChartAnimator();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mLeftTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightTransformer = new Transformer(mViewPortHandler);
    private LineChartRenderer mRenderer;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return mData;
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    /** Redraws the chart after its data changed; ranges and labels are worked out on each draw. */
    public void notifyDataSetChanged() {
        if (mLogEnabled) {
            Log.i("LineChart", "data sets: " + (mData == null ? 0 : mData.getDataSetCount()));
        }
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** Text drawn at the bottom right; null or empty draws none. */
    public void setDescription(String description) {
        mDescription = description;
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    /**
     * This and the next setter only store their flags, which nothing in this stub reads; in
     * MPAndroidChart they let a tap or a drag highlight the entry under the finger.
     */
    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /** When off, touches pass through the chart to its parent. */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Fixed distances in pixels from the view's edges to the area the data is drawn in. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    public void setRenderer(LineChartRenderer renderer) {
        mRenderer = renderer;
    }

    /** Shows the values at full height; there is no animation. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        mAnimator.animateY(durationMillis, easing);
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftTransformer : mRightTransformer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch only decides whether the event is consumed; MPAndroidChart's chart also turns
        // touches into dragging, pinch zoom and highlighting, none of which happens here.
        return mTouchEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;

        if (mData == null || mData.getDataSetCount() == 0) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                mPaint.setTypeface(null);
                mPaint.setTextSize(12f * density);
                mPaint.setColor(Color.GRAY);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            }
            return;
        }

        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        float[] leftRange = yRange(mAxisLeft);
        float[] rightRange = yRange(mAxisRight);
        float[] leftValues = labelValues(leftRange);
        float[] rightValues = labelValues(rightRange);
        String[] leftLabels = isShown(mAxisLeft) ? labelTexts(mAxisLeft, leftValues, leftRange) : new String[0];
        String[] rightLabels = isShown(mAxisRight) ? labelTexts(mAxisRight, rightValues, rightRange) : new String[0];
        List<String> xVals = mData.getXVals();

        float[] offsets = mCustomOffsets;
        if (offsets == null) {
            float pad = 5f * density;
            setTextStyle(mXAxis, density);
            float xLabelHeight = mXAxis.isEnabled() ? mPaint.getFontSpacing() + pad : 0f;
            setTextStyle(mAxisLeft, density);
            float left = maxWidth(leftLabels) + (leftLabels.length > 0 ? mAxisLeft.getXOffset() : 0f);
            setTextStyle(mAxisRight, density);
            float right = maxWidth(rightLabels) + (rightLabels.length > 0 ? mAxisRight.getXOffset() : 0f);
            offsets = new float[]{left + pad, mPaint.getFontSpacing() / 2f + pad, right + pad, xLabelHeight + pad};
        }
        mViewPortHandler.restrainViewPort(offsets[0], offsets[1], offsets[2], offsets[3]);
        if (mViewPortHandler.getContentRect().width() <= 0 || mViewPortHandler.getContentRect().height() <= 0) {
            return;
        }
        // The whole x range is always in view, with index 0 at the left edge of the content area
        // and the last index at the right edge, because this stub cannot be zoomed or scrolled as
        // an MPAndroidChart chart can.
        float xMax = Math.max(1, xVals.size() - 1);
        mLeftTransformer.prepare(0f, xMax, leftRange[0], leftRange[1]);
        mRightTransformer.prepare(0f, xMax, rightRange[0], rightRange[1]);

        float contentLeft = mViewPortHandler.contentLeft();
        float contentTop = mViewPortHandler.contentTop();
        float contentRight = mViewPortHandler.contentRight();
        float contentBottom = mViewPortHandler.contentBottom();

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mViewPortHandler.getContentRect(), mPaint);
        }

        // x labels: every step-th x value, so that labels keep the configured space between them
        setTextStyle(mXAxis, density);
        float space = mXAxis.getSpaceBetweenLabels() * mPaint.measureText("0");
        float perIndex = (contentRight - contentLeft) / xMax;
        int step = Math.max(1, (int) Math.ceil((maxWidth(xVals.toArray(new String[0])) + space) / perIndex));
        float[] xPositions = new float[xVals.size()];
        for (int i = 0; i < xPositions.length; i++) {
            xPositions[i] = contentLeft + i * perIndex;
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f * density);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setColor(mXAxis.getGridColor());
            for (int i = 0; i < xPositions.length; i += step) {
                canvas.drawLine(xPositions[i], contentTop, xPositions[i], contentBottom, mPaint);
            }
        }
        drawYGrid(canvas, mAxisLeft, leftValues, density);
        drawYGrid(canvas, mAxisRight, rightValues, density);

        drawLimitLines(canvas, true, density);
        mRenderer.drawData(canvas);
        drawLimitLines(canvas, false, density);

        mPaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(mXAxis.getAxisLineWidth() * density);
            canvas.drawLine(contentLeft, contentBottom, contentRight, contentBottom, mPaint);
        }
        if (isShown(mAxisLeft) && mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            mPaint.setStrokeWidth(mAxisLeft.getAxisLineWidth() * density);
            canvas.drawLine(contentLeft, contentTop, contentLeft, contentBottom, mPaint);
        }
        if (isShown(mAxisRight) && mAxisRight.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisRight.getAxisLineColor());
            mPaint.setStrokeWidth(mAxisRight.getAxisLineWidth() * density);
            canvas.drawLine(contentRight, contentTop, contentRight, contentBottom, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(1f * density);
            canvas.drawRect(mViewPortHandler.getContentRect(), mPaint);
        }

        if (mXAxis.isEnabled()) {
            setTextStyle(mXAxis, density);
            float baseline = contentBottom + 4f * density - mPaint.getFontMetrics().ascent;
            for (int i = 0; i < xPositions.length; i += step) {
                String label = xVals.get(i);
                if (label == null) {
                    continue;
                }
                float x = xPositions[i];
                if (mXAxis.isAvoidFirstLastClippingEnabled() && (i == 0 || i + step >= xPositions.length)) {
                    float half = mPaint.measureText(label) / 2f;
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                canvas.drawText(label, x, baseline, mPaint);
            }
        }
        drawYLabels(canvas, mAxisLeft, leftValues, leftLabels, density);
        drawYLabels(canvas, mAxisRight, rightValues, rightLabels, density);

        mPaint.setStyle(Paint.Style.FILL);
        if (mLegend.isEnabled()) {
            mPaint.setTypeface(null);
            mPaint.setTextSize(10f * density);
            mPaint.setTextAlign(Paint.Align.LEFT);
            float box = 8f * density;
            float x = contentLeft + box;
            float y = contentTop + box;
            for (LineDataSet set : mData.getDataSets()) {
                mPaint.setColor(set.getColor());
                canvas.drawRect(x, y, x + box, y + box, mPaint);
                x += box * 1.5f;
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x, y + box, mPaint);
                x += mPaint.measureText(label) + box * 2f;
            }
        }
        if (!TextUtils.isEmpty(mDescription)) {
            mPaint.setTypeface(null);
            mPaint.setTextSize(9f * density);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - 5f * density, getHeight() - 5f * density, mPaint);
        }
    }

    /** A value axis is drawn when it is enabled and at least one data set uses it. */
    private boolean isShown(YAxis axis) {
        if (axis.isEnabled()) {
            for (LineDataSet set : mData.getDataSets()) {
                if (set.getAxisDependency() == axis.getAxisDependency()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lowest and highest value shown on the axis: the data of its sets with 10% room on each side. */
    private float[] yRange(YAxis axis) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getAxisDependency() == axis.getAxisDependency() && set.getEntryCount() > 0) {
                min = Math.min(min, set.getYMin());
                max = Math.max(max, set.getYMax());
            }
        }
        if (min > max) {
            min = 0f;
            max = 1f;
        }
        if (axis.isStartAtZeroEnabled()) {
            min = Math.min(0f, min);
            max = Math.max(0f, max);
        }
        float room = max > min ? (max - min) * 0.1f : Math.max(1f, Math.abs(max) * 0.1f);
        float bottom = axis.isStartAtZeroEnabled() && min == 0f ? 0f : min - room;
        return new float[]{bottom, max + room};
    }

    /** Round label values (steps of 1, 2 or 5 times a power of ten) inside the range. */
    private static float[] labelValues(float[] range) {
        double raw = (range[1] - range[0]) / (Y_LABEL_COUNT - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double ratio = raw / magnitude;
        double step = magnitude * (ratio > 5 ? 10 : ratio > 2 ? 5 : ratio > 1 ? 2 : 1);
        List<Float> values = new ArrayList<>();
        for (double v = Math.ceil(range[0] / step) * step; v <= range[1] + step * 1e-6; v += step) {
            values.add(Math.abs(v) < step * 1e-6 ? 0f : (float) v);
        }
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    private static String[] labelTexts(YAxis axis, float[] values, float[] range) {
        int digits = (int) Math.max(0, Math.ceil(-Math.log10((range[1] - range[0]) / (Y_LABEL_COUNT - 1))));
        String[] texts = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            texts[i] = axis.getValueFormatter() != null
                    ? axis.getValueFormatter().getFormattedValue(values[i])
                    : String.format("%." + digits + "f", values[i]);
        }
        return texts;
    }

    private void drawYGrid(Canvas canvas, YAxis axis, float[] values, float density) {
        if (!isShown(axis) || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        float[] pts = new float[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            pts[i * 2 + 1] = values[i];
        }
        getTransformer(axis.getAxisDependency()).pointValuesToPixel(pts);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f * density);
        mPaint.setColor(axis.getGridColor());
        for (int i = 0; i < values.length; i++) {
            canvas.drawLine(mViewPortHandler.contentLeft(), pts[i * 2 + 1], mViewPortHandler.contentRight(), pts[i * 2 + 1], mPaint);
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float[] values, String[] labels, float density) {
        if (labels.length == 0) {
            return;
        }
        float[] pts = new float[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            pts[i * 2 + 1] = values[i];
        }
        getTransformer(axis.getAxisDependency()).pointValuesToPixel(pts);
        setTextStyle(axis, density);
        boolean right = axis.getAxisDependency() == YAxis.AxisDependency.RIGHT;
        mPaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float x = right ? mViewPortHandler.contentRight() + axis.getXOffset() : mViewPortHandler.contentLeft() - axis.getXOffset();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < labels.length; i++) {
            canvas.drawText(labels[i], x, pts[i * 2 + 1] - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    private void drawLimitLines(Canvas canvas, boolean behindData, float density) {
        mPaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isEnabled() && mXAxis.isDrawLimitLinesBehindDataEnabled() == behindData) {
            for (LimitLine line : mXAxis.getLimitLines()) {
                float[] pts = new float[]{line.getLimit(), 0f};
                mRightTransformer.pointValuesToPixel(pts);
                setLimitLinePaint(line, density);
                canvas.drawLine(pts[0], mViewPortHandler.contentTop(), pts[0], mViewPortHandler.contentBottom(), mPaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!isShown(axis) || axis.isDrawLimitLinesBehindDataEnabled() != behindData) {
                continue;
            }
            for (LimitLine line : axis.getLimitLines()) {
                float[] pts = new float[]{0f, line.getLimit()};
                getTransformer(axis.getAxisDependency()).pointValuesToPixel(pts);
                setLimitLinePaint(line, density);
                canvas.drawLine(mViewPortHandler.contentLeft(), pts[1], mViewPortHandler.contentRight(), pts[1], mPaint);
            }
        }
    }

    private void setLimitLinePaint(LimitLine line, float density) {
        mPaint.setColor(line.getLineColor());
        mPaint.setStrokeWidth(line.getLineWidth() * density);
    }

    private void setTextStyle(AxisBase axis, float density) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTypeface(axis.getTypeface());
        mPaint.setTextSize(axis.getTextSize() * density);
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float maxWidth(String[] texts) {
        float max = 0f;
        for (String text : texts) {
            if (text != null) {
                max = Math.max(max, mPaint.measureText(text));
            }
        }
        return max;
    }
}
