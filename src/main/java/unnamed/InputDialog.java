package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.epcr.R;

/**
 * A text input over the page, in the page's PopupWindow. setOnConfirm sets the action and shows
 * it; confirm runs the action (the caller dismisses on success); cancel or the background dismiss.
 */
public class InputDialog {
    public final PopupWindow popup;
    public final Activity activity;
    public final EditText input;
    public Runnable onConfirm;

    public InputDialog(PopupWindow popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.d_input_dialog, null);
        input = view.findViewById(R.id.input_dialog_edit);
        view.findViewById(R.id.input_dialog_background).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.input_dialog_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.input_dialog_confirm).setOnClickListener(v -> {
            if (onConfirm != null) onConfirm.run();
        });
        popup.setContentView(view);
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setText(String text) {
        input.setText(text);
    }

    public String getInputText() {
        return input.getText().toString();
    }

    public void setOnConfirm(Runnable action) {
        this.onConfirm = action;
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
