/*
 * Adds a space-sized gap to the left, right and bottom of each RecyclerView item and above the
 * first item, so neighbouring items are separated by one gap rather than two. With hasHeader set,
 * position 0 gets no offsets and the top gap moves to position 1.
 */
package maple.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Provides default spacing for recycler view data views
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private boolean hasHeader = false;

    public SpacingItemDecoration(Context context, int spaceDimen) {

        // The dimension resource is converted to whole pixels once and reused for every item.
        space = context.getResources().getDimensionPixelSize(spaceDimen);
    }

    public SpacingItemDecoration(Context context, int spaceDimen, boolean hasHeader) {

        space = context.getResources().getDimensionPixelSize(spaceDimen);
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        int pos = parent.getChildPosition(view);

        if (!hasHeader || pos > 0) {
            // Not the header item
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }

        if(!hasHeader && pos == 0 || hasHeader && pos == 1) {
            outRect.top = space;
        }
    }
}
