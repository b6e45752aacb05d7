// Stand-in for the GraphView 3 fork's LineGraphView (the library is not served by any registry):
// draws each series as straight lines, optionally with dots, and reports a tapped point's index.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * Each series is drawn as stroked lines between consecutive points in its colour and width, with
 * filled dots when enabled. Once a listener is set, every touch is consumed. On lift, after layout
 * succeeds, the listener gets the index of the nearest point over all series, within the larger of
 * twice the dot radius or 24 dp.
 */
public class LineGraphView extends GraphView {

    public interface OnPointClickedListener {
        void onPointClicked(int index);
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawDataPoints;
    private float mDataPointsRadius;
    private OnPointClickedListener mOnPointClickedListener;

    public LineGraphView(Context context, String title) {
        super(context, title);
        mDataPointsRadius = 5f * context.getResources().getDisplayMetrics().density;
    }

    public void setDrawDataPoints(boolean drawDataPoints) {
        mDrawDataPoints = drawDataPoints;
        invalidate();
    }

    /** Radius in pixels. */
    public void setDataPointsRadius(float radius) {
        mDataPointsRadius = radius;
        invalidate();
    }

    public void setOnPointClickedListener(OnPointClickedListener listener) {
        mOnPointClickedListener = listener;
    }

    @Override
    protected void drawSeries(Canvas canvas, GraphViewDataInterface[] values, GraphViewSeries.GraphViewSeriesStyle style) {
        mLinePaint.setColor(style.color);
        mLinePaint.setStrokeWidth(style.thickness);
        for (int i = 0; i < values.length; i++) {
            float x = toPixelX(values[i].getX());
            float y = toPixelY(values[i].getY());
            if (i > 0) {
                mLinePaint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(toPixelX(values[i - 1].getX()), toPixelY(values[i - 1].getY()), x, y, mLinePaint);
            }
            if (mDrawDataPoints) {
                mLinePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, mDataPointsRadius, mLinePaint);
            }
        }
    }

    /** A tap reports the index of the nearest point within reach of the finger, over all series. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnPointClickedListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && layoutGraph()) {
            float reach = Math.max(2f * mDataPointsRadius, 24f * getResources().getDisplayMetrics().density);
            GraphViewDataInterface nearest = null;
            float nearestDistance = reach;
            for (GraphViewSeries series : getSeries()) {
                for (GraphViewDataInterface point : series.getValues()) {
                    float distance = (float) Math.hypot(toPixelX(point.getX()) - event.getX(), toPixelY(point.getY()) - event.getY());
                    if (distance <= nearestDistance && (nearest == null || distance < nearestDistance)) {
                        nearest = point;
                        nearestDistance = distance;
                    }
                }
            }
            if (nearest != null) {
                mOnPointClickedListener.onPointClicked(nearest.getIndex());
            }
        }
        return true;
    }
}
