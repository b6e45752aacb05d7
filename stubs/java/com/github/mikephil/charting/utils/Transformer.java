// Stand-in for MPAndroidChart 2.1's Transformer (the library is not served by any registry): maps
// values (x index, y value) to pixels inside the chart's content rectangle.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public class Transformer {

    private final ViewPortHandler mViewPortHandler;
    private final Matrix mMatrix = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Maps xMin..xMax onto the content width and yMin..yMax onto the content height, y upwards. */
    public void prepare(float xMin, float xMax, float yMin, float yMax) {
        RectF content = mViewPortHandler.getContentRect();
        float scaleX = content.width() / (xMax - xMin);
        float scaleY = content.height() / (yMax - yMin);
        mMatrix.reset();
        mMatrix.setTranslate(-xMin, -yMin);
        mMatrix.postScale(scaleX, -scaleY);
        mMatrix.postTranslate(content.left, content.bottom);
    }

    /** Maps the rectangle's two corners one by one, so top and bottom keep their own values. */
    public void rectValueToPixel(RectF r) {
        float[] pts = new float[]{r.left, r.top, r.right, r.bottom};
        mMatrix.mapPoints(pts);
        r.set(pts[0], pts[1], pts[2], pts[3]);
    }

    public void pointValuesToPixel(float[] pts) {
        mMatrix.mapPoints(pts);
    }

    public void pathValueToPixel(Path path) {
        path.transform(mMatrix);
    }
}
