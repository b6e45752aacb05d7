package maple.ui.guides;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Fades a loaded image into the given colour from its left edge: the colour at the left, the image
 * unchanged at the right. The colour's own alpha sets how strong the fade is.
 */
public class PicassoFadeTransformation implements Transformation {

    private final int color;

    public PicassoFadeTransformation(int color) {
        this.color = color;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap output = source.copy(Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, width, 0, color, color & 0x00ffffff,
                Shader.TileMode.CLAMP));
        new Canvas(output).drawRect(0, 0, width, height, paint);

        if (output != source) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        return "fade(" + Integer.toHexString(color) + ")";
    }
}
