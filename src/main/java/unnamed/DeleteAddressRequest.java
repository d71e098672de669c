package unnamed;

import android.app.Activity;
import android.net.Uri;

/** Deletes a delivery address (DeleteAddress); a deleted default address is no longer the default. */
public class DeleteAddressRequest extends CustomerActionRequest {
    public String addressId;

    public DeleteAddressRequest(String addressId, Activity activity) {
        super(activity);
        this.addressId = addressId;
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        // Customer's list changes on the UI thread, where the address list reads it.
        send("DeleteAddress", "&AddressID=" + Uri.encode(addressId), 1, (code, text) -> {
            if (code == 1) {
                customer.removeAddress(addressId);
                if (addressId.equals(customer.getDefaultAddress())) customer.setDefaultAddress(null);
            }
            callback.onResult(code, text);
        }, reply -> "");
    }
}
