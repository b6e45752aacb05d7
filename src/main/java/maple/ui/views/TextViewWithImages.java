package maple.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.danh32.fontify.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView that draws pictures inside its text: each "[img src=NAME/]" in the text is shown as
 * the drawable resource NAME, sized to the text. For example
 * "5 [img src=ic_bulletcoin_small_white/]" shows 5 and a bullet coin.
 */
public class TextViewWithImages extends TextView {

    private static final Pattern IMAGE_TOKEN = Pattern.compile("\\[img src=([a-z0-9_]+)/\\]");

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(withImages(text), BufferType.SPANNABLE);
    }

    private CharSequence withImages(CharSequence text) {
        if (text == null) return null;
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        int size = (int) getTextSize();
        Matcher m = IMAGE_TOKEN.matcher(text);
        while (m.find()) {
            int id = getResources().getIdentifier(m.group(1), "drawable",
                    getContext().getPackageName());
            if (id == 0) continue; // no such picture: the token stays as text
            Drawable drawable = getResources().getDrawable(id);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
