/*
 * Draws a progress ring as a custom view: the constructor prepares two stroke paints of equal
 * width, the setters store a value and request a redraw, and onDraw centres the largest square
 * that fits inside the padding, then draws the track and the arc over it.
 */
package maple.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mapleapps.android.R;

/**
 * A plain circular progress: a faint ring with an orange arc over it, clockwise from the top,
 * covering progress / max of the circle (max 100 unless set).
 */
public class CircleProgressBar extends View {

    private static final float STROKE_DP = 4f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private float mProgress = 0;
    private int mMax = 100;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels: at density 3.0 the 4 dp stroke is 12 px wide.
        float stroke = STROKE_DP * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.argb(64, 255, 255, 255));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(getResources().getColor(R.color.orange));
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    /** The share of the circle drawn, between 0 and 1; 0 while max is not positive. */
    private float getFraction() {
        // Out-of-range progress is clamped so the arc never exceeds a full circle: progress 150 of
        // 100 gives 1, progress -5 gives 0, and a max of 0 skips the division entirely.
        return mMax > 0 ? Math.max(0f, Math.min(1f, mProgress / mMax)) : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so the oval is pulled in by half its width to keep
        // the ring inside the square; for a 200 x 100 view with no padding and a 12 px stroke,
        // size is 100, left is 50, and the oval is 56, 6, 144, 94.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mOval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawOval(mOval, mTrackPaint);
        // An angle of -90 is twelve o'clock and a positive sweep runs clockwise, so a fraction of
        // 0.25 sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360 * getFraction(), false, mProgressPaint);
    }
}
