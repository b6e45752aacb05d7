// Stand-in for MPAndroidChart 2.1's ChartAnimator (the library is not served by any registry): it
// only holds the Y phase the renderer scales values by; animateY shows the full phase at once.
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    private float mPhaseY = 1f;

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        mPhaseY = 1f;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
