package unnamed;

import android.app.Activity;
import android.net.Uri;

/** Adds a delivery address (AddAddress): {"Result":"OK","AddressID":id}; the address gets the id and joins the customer's list. */
public class AddAddressRequest extends CustomerActionRequest {
    public Address address;

    public AddAddressRequest(Address address, Activity activity) {
        super(activity);
        this.address = address;
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        // Customer's list changes on the UI thread, where the address list reads it.
        send("AddAddress", "&Address=" + Uri.encode(address.toString()), 1, (code, text) -> {
            if (code == 1) customer.addAddress(address);
            callback.onResult(code, text);
        }, reply -> {
            address.setId(Logger.getString(reply, "AddressID"));
            return "";
        });
    }
}
