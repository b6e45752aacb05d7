// Stand-in for GraphView 3's GraphViewStyle (the library is not served by any registry): label and
// grid settings GraphView reads when it draws.
package com.jjoe64.graphview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;

public class GraphViewStyle {

    private int mNumVerticalLabels = 5;
    private int mTextColor = Color.WHITE;
    private int mGridColor = Color.DKGRAY;
    private Paint.Align mVerticalLabelsAlign = Paint.Align.LEFT;
    private float mTextSize;

    GraphViewStyle(float density) {
        mTextSize = 12f * density;
    }

    public void setNumVerticalLabels(int count) {
        mNumVerticalLabels = count;
    }

    public int getNumVerticalLabels() {
        return mNumVerticalLabels;
    }

    /** Uses the theme's primary text colour for the labels. */
    public void useTextColorFromTheme(Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        mTextColor = a.getColor(0, mTextColor);
        a.recycle();
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getGridColor() {
        return mGridColor;
    }

    /** Alignment of the vertical (Y) labels within their column at the left. */
    public void setVerticalLabelsAlign(Paint.Align align) {
        mVerticalLabelsAlign = align;
    }

    public Paint.Align getVerticalLabelsAlign() {
        return mVerticalLabelsAlign;
    }

    /** Size in pixels. */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }
}
