/*
 * A text view whose text can scroll as a marquee without holding real focus. Horizontal edge
 * fading is switched off, and every constructor sets the typeface from TextHY55.getFont().
 */
package com.example.epcr.ui.ui_element;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

// 强制获得焦点,让文字跑马灯滚动
public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
        setTypeface(TextHY55.getFont());
    }
    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    public void setHorizontalFadingEdgeEnabled(boolean horizontalFadingEdgeEnabled) {
        // Any value a caller or style asks for is replaced by false.
        super.setHorizontalFadingEdgeEnabled(false);
    }
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TextHY55.getFont());
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(TextHY55.getFont());
    }
}
