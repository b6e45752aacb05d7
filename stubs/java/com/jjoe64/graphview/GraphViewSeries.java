// Stand-in for GraphView 3's GraphViewSeries (the library is not served by any registry): the
// points of one line and how it is drawn.
package com.jjoe64.graphview;

public class GraphViewSeries {

    public static class GraphViewSeriesStyle {
        public int color;
        public int thickness;

        /** Line colour and line width in pixels. */
        public GraphViewSeriesStyle(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }
    }

    private final String mDescription;
    private final GraphViewSeriesStyle mStyle;
    private final GraphViewDataInterface[] mValues;

    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphViewDataInterface[] values) {
        mDescription = description;
        mStyle = style != null ? style : new GraphViewSeriesStyle(0xFF0077CC, 3);
        mValues = values;
    }

    GraphViewSeriesStyle getStyle() {
        return mStyle;
    }

    GraphViewDataInterface[] getValues() {
        return mValues;
    }
}
