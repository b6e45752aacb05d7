// Stand-in for MPAndroidChart 2.1's Legend (the library is not served by any registry): whether the
// chart draws its row of data set colours and labels.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
