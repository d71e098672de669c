/*
 * Builds a popup menu from d_shop_list_selector whose three buttons each run a caller-supplied
 * Runnable; a button does nothing while its Runnable is unset. The caller stores the row index
 * with setPosition, sets the actions, then calls showAt. The actions must read getPosition
 * themselves, since run passes no argument.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.epcr.R;

/** The menu at a shop row of an area: 重新选择区域 / 删除 / 详情, for the row at getPosition(). */
public class ShopListSelector {
    public final Activity activity;
    public final PopupWindow popup;
    /**
     * Holds -1 until setPosition is called; nothing here checks it.
     */
    public int position = -1;
    public Runnable onReselect, onDelete, onDetail;

    public ShopListSelector(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.d_shop_list_selector, null);
        popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The listeners read the field at click time, so actions set after construction are used.
        view.findViewById(R.id.shop_selector_reselect).setOnClickListener(v -> run(onReselect));
        view.findViewById(R.id.shop_selector_delete).setOnClickListener(v -> run(onDelete));
        view.findViewById(R.id.shop_selector_detail).setOnClickListener(v -> run(onDetail));
    }

    private void run(Runnable action) {
        // A click does not dismiss the popup; an action must call dismiss itself.
        if (action != null) action.run();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setOnReselect(Runnable action) {
        onReselect = action;
    }

    public void setOnDelete(Runnable action) {
        onDelete = action;
    }

    public void setOnDetail(Runnable action) {
        onDetail = action;
    }

    public void showAt(View anchor) {
        popup.showAsDropDown(anchor, 0, 0, Gravity.CENTER_HORIZONTAL);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
