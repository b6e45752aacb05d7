package maple.ui.training.traininglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that keeps the 16:9 aspect of a video: its height follows its width, so a card
 * does not jump in size while a video is or is not attached.
 */
public class StableAspectTextureView extends TextureView {

    private static final float ASPECT = 16f / 9f;

    public StableAspectTextureView(Context context) {
        super(context);
    }

    public StableAspectTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, (int) (width / ASPECT));
    }
}
