/*
 * Shows a horizontal popup row of ten colour swatches under an anchor view and passes the tapped
 * ARGB colour to the listener. showAt rebuilds the row on every call, and the listener field is
 * read only when a swatch is tapped, so a later setOnColorSelected still takes effect.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/** A row of fixed colours under an anchor; a tap reports the colour (the caller dismisses). */
public class ColorPicker {
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * The array order is the on-screen order, left to right, since the row uses LinearLayout's
     * default horizontal orientation.
     */
    public static final int[] COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF00ACC1,
            0xFF1E88E5, 0xFF8E24AA, 0xFF6D4C41, 0xFF546E7A, 0xFF000000};

    public final PopupWindow popupWindow;
    public final Activity activity;
    public OnColorSelectedListener listener;

    public ColorPicker(PopupWindow popupWindow, Activity activity) {
        this.popupWindow = popupWindow;
        this.activity = activity;
    }

    public void setOnColorSelected(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        setOnColorSelected(listener);
    }

    public void showAt(View anchor) {
        LinearLayout row = new LinearLayout(activity);
        // Each swatch is 32 dp square, converted to pixels once per show; the 4-unit margins are
        // raw pixels, not dp.
        int size = Logger.dpToPx(activity, 32f);
        for (final int color : COLORS) {
            View swatch = new View(activity);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                // With no listener a tap does nothing and the popup stays open.
                if (listener != null) listener.onColorSelected(color);
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(4, 4, 4, 4);
            row.addView(swatch, lp);
        }
        popupWindow.setContentView(row);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
