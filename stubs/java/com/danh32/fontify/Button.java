// Stand-in for the Fontify library's Button (not published in any registry): a plain
// android.widget.Button with the three view constructors; no custom font attribute.
package com.danh32.fontify;

import android.content.Context;
import android.util.AttributeSet;

public class Button extends android.widget.Button {

    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
