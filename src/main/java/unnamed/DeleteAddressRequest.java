package unnamed;

import android.app.Activity;

/** Deletes a delivery address (DeleteAddress); a deleted default address is no longer the default. */
public class DeleteAddressRequest extends CustomerActionRequest {
    public String addressId;

    public DeleteAddressRequest(String addressId, Activity activity) {
        super(activity);
        this.addressId = addressId;
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        send("DeleteAddress", "&AddressID=" + AddAddressRequest.encode(addressId), 1, callback, reply -> {
            customer.removeAddress(addressId);
            if (addressId.equals(customer.getDefaultAddress())) customer.setDefaultAddress(null);
            return "";
        });
    }
}
