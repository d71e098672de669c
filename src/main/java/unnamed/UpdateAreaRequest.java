/*
 * Sends an area's new name, colour and points to UpdateShopGroup through the inherited send. It
 * then applies the change to the local group and saves that group's JSON through
 * FoodDataRepository.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

/** Changes an area's name, colour and points; the id of newData names the area (UpdateShopGroup). */
public class UpdateAreaRequest extends CustomerActionRequest {
    public ShopGroup newData;

    public UpdateAreaRequest(ShopGroup newData, Activity activity) {
        super(activity);
        this.newData = newData;
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        send("UpdateShopGroup", "&ShopGroupID=" + newData.getId() + "&Name=" + Uri.encode(newData.getName())
                + "&Color=" + newData.getColor() + "&Points=" + newData.pointsToString(), 1, callback, reply -> {
            ShopGroup group = customer.getShopGroupByKey(newData.getId());
            // If the customer has no group under that id, newData itself takes the server's
            // version and is saved in its place.
            if (group == null) group = newData;
            group.setName(newData.getName());
            group.setColor(newData.getColor());
            group.setPoints(newData.getPoints());
            group.setVersion(Logger.getString(reply, "ShopGroupVersion"));
            FoodDataRepository.saveShopGroupInfo(group.getId(), group.toJson());
            return "";
        });
    }
}
