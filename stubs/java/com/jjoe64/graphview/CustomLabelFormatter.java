// Stand-in for GraphView 3's CustomLabelFormatter (the library is not served by any registry):
// returns the text for an axis label, or null to keep the default number text.
package com.jjoe64.graphview;

public interface CustomLabelFormatter {

    String formatLabel(double value, boolean isValueX);
}
