/*
 * Draws a line chart's area fill as a vertical gradient that fades from the data set's fill color
 * to transparent. The gradient is placed on the shared render paint only for the base fill call
 * and removed afterwards.
 */
package maple.ui.stats.overview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

public class OrangeGradientFillChartRenderer extends LineChartRenderer {

    LineDataProvider mChart;

    public OrangeGradientFillChartRenderer(LineChart mChart) {
        super(mChart, mChart.getAnimator(), mChart.getViewPortHandler());
        this.mChart = mChart;
    }

    /**
     * Builds a value-space rectangle spanning the data set's y range (top = yMax, bottom = yMin,
     * zero width) and converts it to pixels. Equal top and bottom means the range has no height,
     * so nothing is filled. The shader is cleared after the super call so later drawing with
     * mRenderPaint is not tinted by the gradient.
     */
    @Override
    protected void drawLinearFill(Canvas c, LineDataSet dataSet, List<Entry> entries, int minx, int maxx, Transformer trans) {
        float yMax = dataSet.getYMax();
        float yMin = dataSet.getYMin();
        RectF shaderRect = new RectF(0, yMax, 0, yMin);
        trans.rectValueToPixel(shaderRect);
        if (shaderRect.top == shaderRect.bottom) {
            return;
        }
        mRenderPaint.setShader(new LinearGradient(shaderRect.left, shaderRect.top, shaderRect.right, shaderRect.bottom,
                                               dataSet.getFillColor(), Color.TRANSPARENT, Shader.TileMode.CLAMP));
        mRenderPaint.setDither(true);
        super.drawLinearFill(c, dataSet, entries, minx, maxx, trans);

        mRenderPaint.setShader(null);
    }
}
