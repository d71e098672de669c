package unnamed;

import android.app.Activity;

import com.example.epcr.R;

/** Dialog that asks for the customer's signature (layout pop_set_use_signature). */
public class SignatureEditDialog extends NameEditDialog {

    public SignatureEditDialog(Activity activity) {
        super(activity, R.layout.pop_set_use_signature);
    }
}
