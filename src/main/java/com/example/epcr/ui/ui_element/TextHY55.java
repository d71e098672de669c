/*
 * TextView that draws with the typeface in the asset fonts/hanyi_55.ttf. The typeface is loaded
 * once into a static field when the class is first used, and is shared by every instance and by
 * getFont callers.
 */
package com.example.epcr.ui.ui_element;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.epcr.task.tk_actor.App;

public class TextHY55 extends TextView {
    /**
     * Runs during class initialization through App.getAppContext(), so that context has to be
     * available before the class is first used.
     */
    public static final Typeface font= Typeface.createFromAsset(App.getAppContext().getAssets(),"fonts/hanyi_55.ttf");
    public TextHY55(Context context) {
        super(context);
        setTypeface(TextHY55.font);
    }

    public TextHY55(Context context, AttributeSet attr) {
        super(context, attr);
        setTypeface(TextHY55.font);
    }

    public TextHY55(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        setTypeface(TextHY55.font);
    }

    public static Typeface getFont() {
        return font;
    }

    /**
     * Returns the static font even if setTypeface was later called with another one.
     */
    @Override
    public Typeface getTypeface() {
        return TextHY55.font;
    }
}
