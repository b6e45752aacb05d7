package maple.ui.training.traininglist;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds the corners of a loaded image with the given radius in pixels: all four corners, or only
 * the right-hand ones (for an image on the right edge of a card).
 */
public class PicassoRoundedTransformation implements Transformation {

    public enum Type {
        All, Right
    }

    private final int radius;
    private final Type type;

    public PicassoRoundedTransformation(int radius) {
        this(radius, Type.All);
    }

    public PicassoRoundedTransformation(int radius, Type type) {
        this.radius = radius;
        this.type = type;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Canvas canvas = new Canvas(output);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        if (type == Type.Right) {
            // square the left-hand corners again
            canvas.drawRect(0, 0, Math.min(radius, width), height, paint);
        }

        if (output != source) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        return "rounded(" + radius + "," + type + ")";
    }
}
