/*
 * Builds one top-of-screen PopupWindow from a layout at construction and reuses it. show fills in
 * the title and message for the given type and displays the popup over the activity's decor view;
 * dismiss hides it.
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

/** A banner at the top of the screen telling why a permission is asked: 1 location, 2 camera. */
public class PermissionPrompt {
    public final Activity activity;
    public final PopupWindow popup;
    public final TextView titleText;
    public final TextView messageText;

    public PermissionPrompt(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.d_permission_prompt, null);
        titleText = view.findViewById(R.id.permission_prompt_title);
        messageText = view.findViewById(R.id.permission_prompt_message);
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show(int type) {
        // Only 2 selects the camera text; every other value, not just 1, shows the location text.
        if (type == 2) {
            titleText.setText("相机权限使用说明");
            messageText.setText("用于扫描店铺二维码, 进入店铺.");
        } else {
            titleText.setText("位置权限使用说明");
            messageText.setText("用于在地图上显示您的位置, 查找附近的店铺.");
        }
        // The decor view only supplies the window token, and Gravity.TOP with zero offsets pins
        // the banner to the top edge.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
