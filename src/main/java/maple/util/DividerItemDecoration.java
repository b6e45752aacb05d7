package maple.util;

import android.content.Context;

/**
 * The support library's divider, under the name the subscription screens import.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
