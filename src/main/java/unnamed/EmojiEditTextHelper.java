/*
 * Connects an EditText to the androidx emoji2 EmojiEditTextHelper. Key listeners and input
 * connections pass through the emoji2 helper, except NumberKeyListeners, which are returned
 * unwrapped. loadAttributes reads the emojiCompatEnabled style attribute and switches emoji
 * support on or off.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.appcompat.R;

public class EmojiEditTextHelper {
    public final androidx.emoji2.viewsintegration.EmojiEditTextHelper emojiHelper;
    public final EditText editText;

    public EmojiEditTextHelper(EditText editText) {
        this.editText = editText;
        this.emojiHelper = new androidx.emoji2.viewsintegration.EmojiEditTextHelper(editText, false);
    }

    /**
     * A NumberKeyListener, or any subclass of it, gets no emoji wrapping; every other listener
     * does.
     */
    public boolean shouldUseEmoji(KeyListener listener) {
        return !(listener instanceof NumberKeyListener);
    }

    public KeyListener filterKeyListener(KeyListener keyListener) {
        KeyListener result;
        if (this.shouldUseEmoji(keyListener)) {
            result = this.emojiHelper.getKeyListener(keyListener);
        } else {
            result = keyListener;
        }
        return result;
    }

    public InputConnection createInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        return this.emojiHelper.onCreateInputConnection(inputConnection, outAttrs);
    }


    public void loadAttributes(final AttributeSet attributeSet, final int defStyleAttr) {
        final Context viewContext = editText.getContext();
        // The attribute is read from the AppCompatTextView styleable, resolved with defStyleAttr
        // and no default style resource.
        final TypedArray typedArray = viewContext.obtainStyledAttributes(attributeSet, R.styleable.AppCompatTextView, defStyleAttr,
                0);
        boolean emojiEnabled; //允许使用Emoji表情
        try {
            int index = R.styleable.AppCompatTextView_emojiCompatEnabled;
            // A missing attribute means enabled, because both the else branch and getBoolean's
            // default give true.
            if (typedArray.hasValue(index)) {
                emojiEnabled = typedArray.getBoolean(index, true);
            } else {
                //默认为true
                emojiEnabled = true;
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading throws. In that
            // case setEnabledState is not reached.
            typedArray.recycle();
        }
        setEnabledState(emojiEnabled);
    }

    public void setEnabledState(boolean enabled) {
        emojiHelper.setEnabled(enabled);
    }

}
