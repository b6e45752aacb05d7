package maple.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class UiUtils {

    /** The smaller side of the screen in pixels, whatever the orientation. */
    public static int getMinDimension(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
