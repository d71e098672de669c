/*
 * Sends the group's name, colour and points to AddShopGroup. The reply handler gives the group its
 * server id and version, adds it to the customer, updates the customer version, and saves the
 * group with its links to the database.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

/** Creates an area (shop group) from its name, colour and points (AddShopGroup). */
public class AddAreaRequest extends CustomerActionRequest {
    public ShopGroup group;

    public AddAreaRequest(ShopGroup group, Activity activity) {
        super(activity);
        this.group = group;
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        send("AddShopGroup", "&Name=" + Uri.encode(group.getName()) + "&Color=" + group.getColor()
                + "&Points=" + group.pointsToString(), 1, callback, reply -> {
            // The id is set before the save, which passes group.getId() as the group's key.
            group.setId(Logger.getString(reply, "ShopGroupID"));
            group.setVersion(Logger.getString(reply, "ShopGroupVersion"));
            customer.addShopGroup(group);
            customer.setVersion(Logger.getString(reply, "CustomerVersion"));
            FoodDataRepository.saveShopGroupWithLinks(group.getId(), group.toJson());
            return "";
        });
    }
}
