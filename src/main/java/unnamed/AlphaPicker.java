/*
 * Builds a vertical popup of ten opacity labels under an anchor view and wires each label to the
 * listener. The content is rebuilt on every showAt call, but the listener field is read only when
 * a label is tapped, so a listener set after the popup is shown still receives the taps.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** Levels 1..10 under an anchor; a tap reports the level, or only dismisses without a listener. */
public class AlphaPicker {
    public interface OnAlphaSelectedListener {
        void onAlphaSelected(int level);
    }

    public final PopupWindow popupWindow;
    public final Activity activity;
    public OnAlphaSelectedListener listener;
    public int mode;

    public AlphaPicker(PopupWindow popupWindow, Activity activity) {
        this.popupWindow = popupWindow;
        this.activity = activity;
    }

    public void setOnAlphaSelected(OnAlphaSelectedListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void showAt(View anchor) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xFFFFFFFF);
        // Levels run from 1 to 10 and each label is the level over ten, so level 3 shows "0.3" and
        // level 10 shows "1.0".
        for (int level = 1; level <= 10; level++) {
            final int l = level;
            TextView item = new TextView(activity);
            item.setText(level >= 10 ? "1.0" : "0." + level);
            item.setPadding(24, 8, 24, 8);
            item.setOnClickListener(v -> {
                // The listener gets the integer level, not the label text, and the popup stays
                // open, so closing it is left to the listener.
                if (listener != null) listener.onAlphaSelected(l);
                else dismiss();
            });
            column.addView(item);
        }
        popupWindow.setContentView(column);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
