package maple.ui.stats.linegraph;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.danh32.fontify.CheckBox;
import com.mapleapps.android.R;

public class LegendCheckbox extends CheckBox {
    public LegendCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * MULTIPLY tints the checkbox drawable with the series color while keeping its shading; white
     * areas become exactly that color.
     */
    public void setColor(int color) {
        Drawable d = getContext().getResources().getDrawable(R.drawable.stats_legend_checkbox);
        assert d != null;

        // mutated, so the drawables loaded for the other legend boxes keep their own colors
        d.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        setButtonDrawable(d);
    }
}
