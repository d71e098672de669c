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
        send("GetAddresses", "", 1, callback, reply -> {
            JSONArray list = Logger.getArray(reply, "Addresses");
            customer.setAddresses(list != null ? list : new JSONArray());
            return "";
        });
    }
}
