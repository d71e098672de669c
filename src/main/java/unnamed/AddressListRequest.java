package unnamed;

import android.app.Activity;

import org.json.JSONArray;

/** Reloads the customer's delivery addresses (GetAddresses): {"Result":"OK","Addresses":[...]}. */
public class AddressListRequest extends CustomerActionRequest {
    public AddressListRequest(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        // Customer's list changes on the UI thread, where the address list reads it.
        final JSONArray[] list = new JSONArray[1];
        send("GetAddresses", "", 1, (code, text) -> {
            if (code == 1) customer.setAddresses(list[0] != null ? list[0] : new JSONArray());
            callback.onResult(code, text);
        }, reply -> {
            list[0] = Logger.getArray(reply, "Addresses");
            return "";
        });
    }
}
