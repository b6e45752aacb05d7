// Stand-in for MPAndroidChart 2.1's Easing (the library is not served by any registry): only the
// easing option this app passes to LineChart.animateY.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseOutCirc
    }
}
