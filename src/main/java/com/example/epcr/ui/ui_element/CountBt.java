package com.example.epcr.ui.ui_element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The goods counter of the shop lists and the cart. Mode 1: plus/minus change the count by one, then
 * run the add/clear listener. Mode 2 (goods with options): plus runs the remove listener (it opens the
 * goods page) and minus the clear listener, without changing the count; the cart then sets the true count.
 */
public class CountBt extends NumCount2UI {
    public int mode = 1;
    public Runnable onRemoveListener = null;
    public Runnable onResetListener = null;

    public CountBt(Context context) {
        super(context);
        wireButtons();
    }

    public CountBt(Context context, AttributeSet attrs) {
        super(context, attrs);
        wireButtons();
    }

    private void wireButtons() {
        plusButton.setOnClickListener(this::onPlus);
        minusButton.setOnClickListener(this::onMinus);
    }

    private void onPlus(View v) {
        if (mode == 2) {
            if (onRemoveListener != null) onRemoveListener.run();
            return;
        }
        setCount(count + 1);
        if (onIncreaseListener != null) onIncreaseListener.run();
    }

    private void onMinus(View v) {
        if (mode == 2) {
            if (onDecreaseListener != null) onDecreaseListener.run();
            return;
        }
        setCount(count - 1);
        if (onDecreaseListener != null) onDecreaseListener.run();
    }

    public void setOnIncreaseListener(Runnable r) { onIncreaseListener = r; }

    public void setOnDecreaseListener(Runnable r) { onDecreaseListener = r; }

    public void setOnAdd(Runnable r) { onIncreaseListener = r; }

    public void setOnClear(Runnable r) { onDecreaseListener = r; }

    public void setOnRemove(Runnable r) { onRemoveListener = r; }

    /** Stored only: reset() does not run it. */
    public void setOnReset(Runnable r) { onResetListener = r; }

    public void setMode(int m) { mode = m; }

    public void setAvailable(boolean on) {
        plusButton.setEnabled(on);
        minusButton.setEnabled(on);
        plusButton.setAlpha(on ? 0.9f : 0.5f);
        minusButton.setAlpha(on ? 0.9f : 0.5f);
    }

    public void reset() { setCount(0); }
}
