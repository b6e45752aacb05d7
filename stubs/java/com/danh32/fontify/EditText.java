// Stand-in for the Fontify library's EditText (not published in any registry): a plain
// android.widget.EditText with the three view constructors; no custom font attribute.
package com.danh32.fontify;

import android.content.Context;
import android.util.AttributeSet;

public class EditText extends android.widget.EditText {

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
