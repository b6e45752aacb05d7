package maple.util;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;

public class ScrimUtil {
    private ScrimUtil() {
    }


    /**
     * Creates a gradient drawable which represents a cubic gradient from transparent to {@code color}.
     *
     * @param color     The end color of the gradient
     * @param numStops  The number of color stops in the gradient. Use a higher number for a
     *                  smoother gradient.
     * @param gravity   The edge of the drawable the gradient should begin from.
     */
    public static Drawable makeCubicGradientScrimDrawable(int color, int numStops, int gravity) {
        // At least two stops, so the divisor numStops - 1 is never zero.
        numStops = Math.max(numStops, 2);

        final PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());

        final int[] stopColors = new int[numStops];

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);

        for (int i = 0; i < numStops; i++) {
            // x runs from 0 to 1; with 3 stops x is 0, 0.5 and 1, so opacity is 0, 0.125 and 1,
            // and an alpha of 255 becomes 0, 31 and 255.
            float x = i * 1f / (numStops - 1);
            float opacity = MathUtil.constrain(0, 1, (float) Math.pow(x, 3));
            stopColors[i] = Color.argb((int) (alpha * opacity), red, green, blue);
        }

        // determine the orientation for the gradient based on gravity
        float x0 = 0, y0 = 0, x1 = 0, y1 = 0;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                // The gradient starts transparent at the opposite edge and reaches full color at
                // the gravity edge.
                x0 = 1;
                x1 = 0;
                break;
            case Gravity.RIGHT:
                x0 = 0;
                x1 = 1;
                break;
        }

        // A missing vertical or horizontal gravity leaves both coordinates at 0, so the gradient
        // has no extent on that axis.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                y0 = 1;
                y1 = 0;
                break;
            case Gravity.BOTTOM:
                y0 = 0;
                y1 = 1;
                break;
        }

        // Final copies are needed for capture by the anonymous factory below.
        final float _x0 = x0;
        final float _x1 = x1;
        final float _y0 = y0;
        final float _y1 = y1;

        paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // Called on every resize, so the gradient always spans the current bounds.
                return new LinearGradient(width * _x0, height * _y0,
                        width * _x1, height * _y1,
                        stopColors, null, Shader.TileMode.CLAMP);
            }
        });

        return paintDrawable;
    }
}
