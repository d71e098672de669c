package unnamed;

import org.json.JSONObject;

/**
 * A shop's delivery point ("外送地址", FD ExAddress): JSON {"_id","Address","Type","Price"}.
 * Type 0: the point also needs a customer address (the receive id becomes "point-customer"); type 1: a fixed point.
 * Price is the delivery fee in fen. The code also calls it TagItem, DeliveryArea and Courier.
 */
public class ShopAddress {
    public String addressId;
    public String name;
    public int type = 1;
    public int price;

    public ShopAddress() {}

    public void fromJson(JSONObject o) {
        addressId = o.optString("_id", null);
        name = o.optString("Address", "");
        type = o.optInt("Type", 1);
        price = o.optInt("Price", 0);
    }

    public String getAddressId() { return addressId; }

    public String getName() { return name; }

    public int getType() { return type; }

    public int getPeiSongFee() { return price; }

    public int getPrice() { return price; }

    @Override
    public String toString() {
        JSONObject o = new JSONObject();
        try {
            o.put("_id", addressId);
            o.put("Address", name);
            o.put("Type", type);
            o.put("Price", price);
        } catch (org.json.JSONException e) {
            Logger.log("ShopAddress.toString: " + e);
        }
        return o.toString();
    }
}
