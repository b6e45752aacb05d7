// Stand-in for the Fontify library's CheckBox (not published in any registry): a plain
// android.widget.CheckBox with the three view constructors; no custom font attribute.
package com.danh32.fontify;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBox extends android.widget.CheckBox {

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
