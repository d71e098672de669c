package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.epcr.R;

/**
 * A confirm dialog (layout pop_act_2): title, message, an optional extra line and image, a left button that
 * dismisses and a right button that runs the action. The right button does not dismiss: callers dismiss on success.
 */
public class ConfirmDialog extends Dialog {
    private final TextView title;
    private final TextView message;
    private final TextView extra;
    private final ImageView image;
    private final TextView left;
    private final TextView right;
    private Runnable onConfirm = null;

    public ConfirmDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.pop_act_2);
        title = findViewById(R.id.dialog_title);
        message = findViewById(R.id.dialog_message);
        extra = findViewById(R.id.dialog_extra);
        image = findViewById(R.id.dialog_image);
        left = findViewById(R.id.dialog_left);
        right = findViewById(R.id.dialog_right);
        left.setOnClickListener(v -> dismiss());
        right.setOnClickListener(v -> onRightClicked());
    }

    private void onRightClicked() {
        Logger.log("PopAct2.onRightClicked");
        if (onConfirm != null) onConfirm.run();
    }

    public void setTitle(String text) { title.setText(text); }

    public void setMessage(String text) { message.setText(text); }

    public void setExtra(String text) {
        extra.setText(text);
        extra.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setDetail(String text) { setExtra(text); }

    public void setImage(Drawable drawable) {
        image.setImageDrawable(drawable);
        image.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    public void setLeftText(String text) { left.setText(text); }

    public void setCancelText(String text) { setLeftText(text); }

    public void setNegativeText(String text) { setLeftText(text); }

    public void setRightText(String text) { right.setText(text); }

    public void setConfirmText(String text) { setRightText(text); }

    public void setPositiveText(String text) { setRightText(text); }

    /** Sets the action of the right button and shows the dialog. */
    public void show(Runnable onConfirm) {
        this.onConfirm = onConfirm;
        show();
    }

    /** Sets the action of the right button and shows the dialog. */
    public void setOnConfirm(Runnable onConfirm) { show(onConfirm); }
}
