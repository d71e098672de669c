/*
 * Full-screen popup built on a given PopupWindow. The constructor turns off clipping and inflates
 * the layout, and show fills the window with that layout at the top of the activity's decor view.
 * Tapping the background dismisses it. Tapping titleView runs the setOnDelete action and tapping
 * confirmView runs the setOnCancel action; neither click dismisses the popup.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.epcr.R;

public class BottomPopup {
    public PopupWindow popupWindow;
    public Activity activity;
    /**
     * Both actions are optional; while one is null, its click does nothing.
     */
    public Runnable positiveAction = null;
    public Runnable negativeAction = null;

    public TextView titleView;
    public View confirmView;
    public View contentView;

    public BottomPopup(PopupWindow popupWindow, Activity activity) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        // With clipping off, the window may extend beyond the screen bounds.
        this.popupWindow.setClippingEnabled(false);
        initViews();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnDelete(Runnable action) {
        this.positiveAction = action;
    }

    public void setOnCancel(Runnable action) {
        this.negativeAction = action;
    }

    public void show() {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // contentView already exists because the constructor ran initViews, so show can be called
        // any time after construction.
        popupWindow.setContentView(contentView);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public final void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_bottom, null);
        contentView.setOnClickListener((v) -> onContentClick(v));
        titleView = contentView.findViewById(R.id.titleView);
        confirmView = contentView.findViewById(R.id.confirmView);
        titleView.setOnClickListener(v -> {
            onPositiveClick(v);
        });
        confirmView.setOnClickListener((v) -> onNegativeClick(v));
    }

    public final void onContentClick(View v) {
        dismiss();
    }

    public final void onPositiveClick(View v) {
        if (positiveAction != null) {
            positiveAction.run();
        }
    }

    public final void onNegativeClick(View v) {
        if (negativeAction != null) {
            negativeAction.run();
        }
    }
}
