// Stand-in for MPAndroidChart 2.1's ValueFormatter (the library is not served by any registry):
// turns an axis or data value into the text drawn for it.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
