// Stand-in for the Fontify library's TextView (not published in any registry): a plain
// android.widget.TextView with the three view constructors; no custom font attribute.
package com.danh32.fontify;

import android.content.Context;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
