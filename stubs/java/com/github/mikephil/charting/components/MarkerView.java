// Stand-in for MPAndroidChart 2.1's MarkerView (the library is not served by any registry): a
// RelativeLayout holding the inflated layout, whose subclasses fill it for an entry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Shows the given entry of the data set at the given index. */
    public abstract void refreshContent(Entry e, int dataSetIndex);

    /** Horizontal shift in pixels from the entry's position to the marker's left edge. */
    public abstract int getXOffset();

    /** Vertical shift in pixels from the entry's position to the marker's top edge. */
    public abstract int getYOffset();
}
