// Stand-in for MPAndroidChart 2.1's LineChartRenderer (the library is not served by any registry):
// draws each line data set (fill, line, circles, values) into a bitmap the size of the chart.
// Filled sets go through drawLinearFill / drawCubicFill so subclasses can change the fill paint.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.LineDataProvider;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChartRenderer {

    protected LineDataProvider mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;

    /** Paint for lines and fills. */
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Canvas over the bitmap the data sets are drawn into; set while drawData runs. */
    protected Canvas mBitmapCanvas;

    private Bitmap mBitmap;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mCirclePaint.setStyle(Paint.Style.FILL);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Draws every data set of the chart's data onto the given canvas. */
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        int width = (int) mViewPortHandler.getChartWidth();
        int height = (int) mViewPortHandler.getChartHeight();
        if (data == null || width <= 0 || height <= 0) {
            return;
        }
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(mBitmap);
        }
        mBitmap.eraseColor(Color.TRANSPARENT);

        for (LineDataSet dataSet : data.getDataSets()) {
            if (dataSet.getEntryCount() > 0) {
                drawDataSet(dataSet);
            }
        }
        c.drawBitmap(mBitmap, 0, 0, null);
    }

    private void drawDataSet(LineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        List<Entry> entries = dataSet.getYVals();
        int minx = 0;
        int maxx = entries.size();

        Path line = dataSet.isDrawCubicEnabled()
                ? cubicPath(entries, minx, maxx, dataSet.getCubicIntensity())
                : linearPath(entries, minx, maxx);

        if (dataSet.isDrawFilledEnabled()) {
            if (dataSet.isDrawCubicEnabled()) {
                drawCubicFill(dataSet, new Path(line), trans, minx, maxx);
            } else {
                drawLinearFill(mBitmapCanvas, dataSet, entries, minx, maxx, trans);
            }
        }

        trans.pathValueToPixel(line);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(dp(dataSet.getLineWidth()));
        mRenderPaint.setColor(dataSet.getColor());
        mBitmapCanvas.drawPath(line, mRenderPaint);

        float[] points = new float[(maxx - minx) * 2];
        for (int i = minx; i < maxx; i++) {
            points[(i - minx) * 2] = entries.get(i).getXIndex();
            points[(i - minx) * 2 + 1] = entries.get(i).getVal() * mAnimator.getPhaseY();
        }
        trans.pointValuesToPixel(points);

        if (dataSet.isDrawCirclesEnabled()) {
            float radius = dp(dataSet.getCircleSize());
            for (int i = 0; i < points.length; i += 2) {
                mCirclePaint.setColor(dataSet.getCircleColor());
                mBitmapCanvas.drawCircle(points[i], points[i + 1], radius, mCirclePaint);
                if (dataSet.isDrawCircleHoleEnabled()) {
                    mCirclePaint.setColor(Color.WHITE);
                    mBitmapCanvas.drawCircle(points[i], points[i + 1], radius / 2f, mCirclePaint);
                }
            }
        }

        if (dataSet.isDrawValuesEnabled()) {
            mValuePaint.setColor(dataSet.getValueTextColor());
            mValuePaint.setTextSize(dp(dataSet.getValueTextSize()));
            mValuePaint.setTypeface(dataSet.getValueTypeface());
            float lift = dp(dataSet.getCircleSize()) + dp(3f);
            for (int i = minx; i < maxx; i++) {
                float val = entries.get(i).getVal();
                String text = dataSet.getValueFormatter() != null
                        ? dataSet.getValueFormatter().getFormattedValue(val)
                        : String.format("%.1f", val);
                mBitmapCanvas.drawText(text, points[(i - minx) * 2], points[(i - minx) * 2 + 1] - lift, mValuePaint);
            }
        }
    }

    /**
     * Fills the area under the straight line through entries minx (inclusive) to maxx (exclusive)
     * down to the bottom of the content area, with mRenderPaint in the set's fill colour and alpha.
     */
    protected void drawLinearFill(Canvas c, LineDataSet dataSet, List<Entry> entries, int minx, int maxx, Transformer trans) {
        Path fill = linearPath(entries, minx, maxx);
        closeToBottom(fill, entries, minx, maxx, trans);
        drawFill(c, fill, dataSet);
    }

    /**
     * Fills the area under the given spline (in values, as built for entries minx to maxx) down to
     * the bottom of the content area on mBitmapCanvas. The spline is changed on the way.
     */
    protected void drawCubicFill(LineDataSet dataSet, Path spline, Transformer trans, int mMinX, int mMaxX) {
        closeToBottom(spline, dataSet.getYVals(), mMinX, mMaxX, trans);
        drawFill(mBitmapCanvas, spline, dataSet);
    }

    private void closeToBottom(Path path, List<Entry> entries, int minx, int maxx, Transformer trans) {
        trans.pathValueToPixel(path);
        float[] ends = new float[]{entries.get(minx).getXIndex(), 0f, entries.get(maxx - 1).getXIndex(), 0f};
        trans.pointValuesToPixel(ends);
        float bottom = mViewPortHandler.contentBottom();
        path.lineTo(ends[2], bottom);
        path.lineTo(ends[0], bottom);
        path.close();
    }

    private void drawFill(Canvas c, Path fill, LineDataSet dataSet) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor(dataSet.getFillColor());
        mRenderPaint.setAlpha(dataSet.getFillAlpha());
        c.drawPath(fill, mRenderPaint);
        mRenderPaint.setAlpha(255);
    }

    /** Straight segments through the entries, in values (x index, value scaled by the Y phase). */
    private Path linearPath(List<Entry> entries, int minx, int maxx) {
        float phaseY = mAnimator.getPhaseY();
        Path path = new Path();
        for (int i = minx; i < maxx; i++) {
            Entry e = entries.get(i);
            if (i == minx) {
                path.moveTo(e.getXIndex(), e.getVal() * phaseY);
            } else {
                path.lineTo(e.getXIndex(), e.getVal() * phaseY);
            }
        }
        return path;
    }

    /**
     * Smooth curve through the entries, in values. Each segment's control points follow the slope
     * between the neighbouring entries, scaled by the intensity.
     */
    private Path cubicPath(List<Entry> entries, int minx, int maxx, float intensity) {
        float phaseY = mAnimator.getPhaseY();
        Path path = new Path();
        Entry first = entries.get(minx);
        path.moveTo(first.getXIndex(), first.getVal() * phaseY);
        for (int i = minx + 1; i < maxx; i++) {
            Entry beforePrev = entries.get(Math.max(i - 2, minx));
            Entry prev = entries.get(i - 1);
            Entry cur = entries.get(i);
            Entry next = entries.get(Math.min(i + 1, maxx - 1));
            float prevDx = (cur.getXIndex() - beforePrev.getXIndex()) * intensity;
            float prevDy = (cur.getVal() - beforePrev.getVal()) * intensity;
            float curDx = (next.getXIndex() - prev.getXIndex()) * intensity;
            float curDy = (next.getVal() - prev.getVal()) * intensity;
            path.cubicTo(prev.getXIndex() + prevDx, (prev.getVal() + prevDy) * phaseY,
                    cur.getXIndex() - curDx, (cur.getVal() - curDy) * phaseY,
                    cur.getXIndex(), cur.getVal() * phaseY);
        }
        return path;
    }

    private static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }
}
