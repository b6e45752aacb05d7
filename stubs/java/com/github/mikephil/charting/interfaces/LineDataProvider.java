// Stand-in for MPAndroidChart 2.1's LineDataProvider (the library is not served by any registry):
// what LineChartRenderer needs from the chart it draws for.
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Transformer;

public interface LineDataProvider {

    LineData getLineData();

    /** Maps values on the given axis to pixels for the chart's current size. */
    Transformer getTransformer(YAxis.AxisDependency axis);
}
