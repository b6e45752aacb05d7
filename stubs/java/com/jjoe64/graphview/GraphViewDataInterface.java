// Stand-in for the GraphView 3 fork's GraphViewDataInterface (the library is not served by any
// registry): one point of a series, with the index reported when the point is tapped.
package com.jjoe64.graphview;

public interface GraphViewDataInterface {

    double getX();

    double getY();

    int getIndex();
}
