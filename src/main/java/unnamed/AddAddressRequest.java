package unnamed;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Adds a delivery address (AddAddress): {"Result":"OK","AddressID":id}; the address gets the id and joins the customer's list. */
public class AddAddressRequest extends CustomerActionRequest {
    public Address address;

    public AddAddressRequest(Address address, Activity activity) {
        super(activity);
        this.address = address;
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        send("AddAddress", "&Address=" + encode(address.toString()), 1, callback, reply -> {
            address.setId(Logger.getString(reply, "AddressID"));
            customer.addAddress(address);
            return "";
        });
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
