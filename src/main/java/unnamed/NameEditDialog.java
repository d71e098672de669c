/*
 * A dialog without a title, built from a layout that must contain edt_string_input, bt_edit_cancel
 * and bt_edit_confirm. Cancel only dismisses. Confirm runs the stored action and leaves the dialog
 * open, so closing it after confirm is up to that action, for example through reset.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.EditText;

import com.example.epcr.R;

/** Dialog that asks for the customer's name; confirm runs the action given to showConfirm. */
public class NameEditDialog extends Dialog {

    public EditText input;
    public Runnable onConfirm = null;

    public NameEditDialog(Activity activity) {
        this(activity, R.layout.pop_edit_string_item);
    }

    public NameEditDialog(Activity activity, int layoutId) {
        super(activity);
        // Window features must be requested before setContentView; Android throws if they are
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        input = findViewById(R.id.edt_string_input);
        findViewById(R.id.bt_edit_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.bt_edit_confirm).setOnClickListener(v -> {
            if (onConfirm != null) onConfirm.run();
        });
    }

    public void showConfirm(Runnable onConfirm) {
        // Each call replaces the previous action. While no action has been set, confirm does
        // nothing.
        this.onConfirm = onConfirm;
        show();
    }

    public String getText() {
        return input.getText().toString();
    }

    /** Clears the input and closes the dialog. */
    public void reset() {
        input.setText("");
        dismiss();
    }
}
