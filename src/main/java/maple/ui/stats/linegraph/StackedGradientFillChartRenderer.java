package maple.ui.stats.linegraph;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;

public class StackedGradientFillChartRenderer extends LineChartRenderer {
    LineDataProvider mChart;

    public StackedGradientFillChartRenderer(LineChart chart) {
        super(chart, chart.getAnimator(), chart.getViewPortHandler());
        mChart = chart;
    }

    /**
     * Fills the area below the provided Path with a vertical gradient that runs from the
     * data set's fill color down to a darker shade, ending at the next data set or the bottom.
     */
    @Override
    protected void drawCubicFill(LineDataSet dataSet, Path spline, Transformer trans, int mMinX, int mMaxX) {
        int maxHeight = mBitmapCanvas.getHeight();

        float yMax = dataSet.getYMax();
        float yMin = dataSet.getYMin();
        
        // Built in value space, with top at yMax and bottom at yMin; left and right stay 0 because
        // only the vertical extent feeds the gradient.
        RectF shadeRect = new RectF(0, yMax, 0, yMin);
        boolean isLastPath = false;


        int currentDataSetIndex = mChart.getLineData().getIndexOfDataSet(dataSet);
        // The last data set has nothing below it, so its gradient runs to the canvas bottom.
        if(currentDataSetIndex == mChart.getLineData().getDataSetCount() - 1) {
            // Set the drawing area to the bottom so it goes all the way to the bottom
            isLastPath  = true;
        } else {
            // Otherwise the gradient ends at the next data set's lowest value.
            shadeRect.bottom = mChart.getLineData().getDataSetByIndex(currentDataSetIndex + 1).getYMin();
        }

        trans.rectValueToPixel(shadeRect);

        // This is set after the pixel conversion because maxHeight is already in pixels.
        if(isLastPath ) shadeRect.bottom = maxHeight;


        Shader shader = new LinearGradient(
                shadeRect.left, shadeRect.top,
                shadeRect.right, shadeRect.bottom,
                dataSet.getFillColor(), getDarkerColor(dataSet.getFillColor()),
                Shader.TileMode.CLAMP);

        mRenderPaint.setShader(shader);
        mRenderPaint.setDither(true);
        super.drawCubicFill(dataSet, spline, trans, mMinX, mMaxX);

        // mRenderPaint is shared with later drawing, so the gradient is cleared here to keep it
        // off other shapes.
        mRenderPaint.setShader(null);
    }

    /**
     * Gets a darker color for the supplied argument
     */
    private int getDarkerColor(int color) {
        float[] HSV = new float[3];
        Color.colorToHSV(color, HSV);
        // Halving the HSV value keeps hue and saturation, e.g. V 0.8 becomes 0.4.
        HSV[2] *= 0.5;
        return Color.HSVToColor(HSV);
    }
}
