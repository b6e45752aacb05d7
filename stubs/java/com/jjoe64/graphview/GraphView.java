// Stand-in for the GraphView 3 fork's GraphView (the library is not served by any registry): only
// the members this app calls. It draws the whole data range plainly: title, grid, labels at the
// left and bottom, and each series through the subclass's drawSeries.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The stub draws only the whole data range, with no viewport and no touch handling, unlike the
 * GraphView library, whose view can be scrolled and scaled by gestures once those are enabled.
 */
public abstract class GraphView extends View {

    /** A plain point; points sort by x. */
    public static class GraphViewData implements GraphViewDataInterface, Comparable<GraphViewData> {
        public final double valueX;
        public final double valueY;
        public final int index;

        public GraphViewData(double valueX, double valueY, int index) {
            this.valueX = valueX;
            this.valueY = valueY;
            this.index = index;
        }

        @Override
        public double getX() {
            return valueX;
        }

        @Override
        public double getY() {
            return valueY;
        }

        @Override
        public int getIndex() {
            return index;
        }

        @Override
        public int compareTo(GraphViewData other) {
            return Double.compare(valueX, other.valueX);
        }
    }

    private final String mTitle;
    private final List<GraphViewSeries> mSeries = new ArrayList<>();
    private final GraphViewStyle mStyle;
    private CustomLabelFormatter mLabelFormatter;
    private boolean mScrollable;
    private boolean mScalable;
    private boolean mManualYMin;
    private boolean mManualYMax;
    private double mManualYMinBound;
    private double mManualYMaxBound;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArea = new RectF();
    private double mMinX;
    private double mMaxX;
    private double mMinY;
    private double mMaxY;
    private String[] mVerticalLabels = new String[0];
    private float mVerticalLabelsWidth;

    public GraphView(Context context, String title) {
        super(context);
        mTitle = title;
        mStyle = new GraphViewStyle(context.getResources().getDisplayMetrics().density);
    }

    public void addSeries(GraphViewSeries series) {
        mSeries.add(series);
        invalidate();
    }

    List<GraphViewSeries> getSeries() {
        return mSeries;
    }

    /**
     * In this stub the flag is only stored and never read, so the graph cannot be dragged, unlike
     * GraphView, where a scrollable graph lets the user drag the visible x range.
     */
    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    /**
     * This flag is also only stored and never read, so pinch zoom does nothing here, unlike
     * GraphView, where a scalable graph lets the user zoom the x range with two fingers.
     */
    public void setScalable(boolean scalable) {
        mScalable = scalable;
    }

    public void setManualYMinBound(double min) {
        mManualYMin = true;
        mManualYMinBound = min;
        invalidate();
    }

    public void setManualYMaxBound(double max) {
        mManualYMax = true;
        mManualYMaxBound = max;
        invalidate();
    }

    public void setCustomLabelFormatter(CustomLabelFormatter formatter) {
        mLabelFormatter = formatter;
        invalidate();
    }

    public GraphViewStyle getGraphViewStyle() {
        return mStyle;
    }

    /** Draws one series' points (in x order as given) with the style. */
    protected abstract void drawSeries(Canvas canvas, GraphViewDataInterface[] values, GraphViewSeries.GraphViewSeriesStyle style);

    /** Pixel x of an x value for the current layout. */
    protected float toPixelX(double x) {
        return (float) (mArea.left + (x - mMinX) / (mMaxX - mMinX) * mArea.width());
    }

    /** Pixel y of a y value for the current layout. */
    protected float toPixelY(double y) {
        return (float) (mArea.bottom - (y - mMinY) / (mMaxY - mMinY) * mArea.height());
    }

    /**
     * Works out the value ranges, the vertical labels and the plot area for the view's current
     * size. Returns false when there is nothing to draw.
     */
    boolean layoutGraph() {
        boolean any = false;
        mMinX = mMinY = Double.MAX_VALUE;
        mMaxX = mMaxY = -Double.MAX_VALUE;
        for (GraphViewSeries series : mSeries) {
            for (GraphViewDataInterface point : series.getValues()) {
                any = true;
                mMinX = Math.min(mMinX, point.getX());
                mMaxX = Math.max(mMaxX, point.getX());
                mMinY = Math.min(mMinY, point.getY());
                mMaxY = Math.max(mMaxY, point.getY());
            }
        }
        if (!any) {
            return false;
        }
        if (mManualYMin) {
            mMinY = mManualYMinBound;
        }
        if (mManualYMax) {
            mMaxY = mManualYMaxBound;
        }
        if (mMaxX <= mMinX) {
            mMinX -= 0.5;
            mMaxX += 0.5;
        }
        if (mMaxY <= mMinY) {
            mMaxY = mMinY + 1;
        }

        mPaint.setTextSize(mStyle.getTextSize());
        float pad = mStyle.getTextSize() / 2f;
        int count = Math.max(2, mStyle.getNumVerticalLabels());
        mVerticalLabels = new String[count];
        mVerticalLabelsWidth = 0f;
        for (int i = 0; i < count; i++) {
            mVerticalLabels[i] = formatLabel(mMaxY - i * (mMaxY - mMinY) / (count - 1), false);
            mVerticalLabelsWidth = Math.max(mVerticalLabelsWidth, mPaint.measureText(mVerticalLabels[i]));
        }
        mVerticalLabelsWidth += 2 * pad;

        float textHeight = mPaint.getFontSpacing();
        float top = (TextUtils.isEmpty(mTitle) ? 0f : textHeight) + textHeight / 2f;
        mArea.set(mVerticalLabelsWidth, top, getWidth() - pad, getHeight() - textHeight - pad);
        return mArea.width() > 0 && mArea.height() > 0;
    }

    private String formatLabel(double value, boolean isValueX) {
        String label = mLabelFormatter != null ? mLabelFormatter.formatLabel(value, isValueX) : null;
        return label != null ? label : String.format("%.2f", value).replaceAll("\\.?0+$", "");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!layoutGraph()) {
            return;
        }
        float pad = mStyle.getTextSize() / 2f;
        mPaint.setTextSize(mStyle.getTextSize());
        Paint.FontMetrics fm = mPaint.getFontMetrics();

        if (!TextUtils.isEmpty(mTitle)) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mStyle.getTextColor());
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mTitle, getWidth() / 2f, -fm.ascent, mPaint);
        }

        // vertical labels from the top value down, each with a grid line
        int count = mVerticalLabels.length;
        for (int i = 0; i < count; i++) {
            float y = mArea.top + i * mArea.height() / (count - 1);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1f);
            mPaint.setColor(mStyle.getGridColor());
            canvas.drawLine(mArea.left, y, mArea.right, y, mPaint);

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mStyle.getTextColor());
            Paint.Align align = mStyle.getVerticalLabelsAlign();
            mPaint.setTextAlign(align);
            float x = align == Paint.Align.LEFT ? pad
                    : align == Paint.Align.RIGHT ? mVerticalLabelsWidth - pad : mVerticalLabelsWidth / 2f;
            canvas.drawText(mVerticalLabels[i], x, y - (fm.ascent + fm.descent) / 2f, mPaint);
        }

        // horizontal labels: as many evenly spaced values (at most 10) as fit side by side
        String[] hLabels = new String[0];
        for (int hCount = 10; hCount >= 2; hCount--) {
            hLabels = new String[hCount];
            float widest = 0f;
            for (int i = 0; i < hCount; i++) {
                hLabels[i] = formatLabel(mMinX + i * (mMaxX - mMinX) / (hCount - 1), true);
                widest = Math.max(widest, mPaint.measureText(hLabels[i]));
            }
            if ((widest + 2 * pad) * hCount <= mArea.width()) {
                break;
            }
        }
        int hCount = hLabels.length;
        float baseline = mArea.bottom + pad - fm.ascent;
        for (int i = 0; i < hCount; i++) {
            float x = mArea.left + i * mArea.width() / (hCount - 1);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mStyle.getGridColor());
            canvas.drawLine(x, mArea.top, x, mArea.bottom, mPaint);

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mStyle.getTextColor());
            mPaint.setTextAlign(i == 0 ? Paint.Align.LEFT : i == hCount - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
            canvas.drawText(hLabels[i], x, baseline, mPaint);
        }

        for (GraphViewSeries series : mSeries) {
            drawSeries(canvas, series.getValues(), series.getStyle());
        }
    }
}
