/*
 * On the reply, builds a ShopGroup that holds the shop, adds it to the customer, moves the shop
 * from the browsed list to favourites, updates the customer versions and saves the group with its
 * links. The browsed neighbours are read before sending, so the link chain can be rewritten around
 * the shop after it leaves the list.
 */
package unnamed;

import android.app.Activity;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * Collects a browsed shop into a new area drawn around it (CollectShop with an empty ShopGroupID,
 * Color and Points). The callback's text is the new area's id.
 */
public class CollectShopRequest extends CustomerActionRequest {
    public String shopId;
    public String groupId;
    public int color;
    public List<LatLng> points;

    public CollectShopRequest(String shopId, String groupId, int color, List<LatLng> points, Activity activity) {
        super(activity);
        this.shopId = shopId;
        // A null group id is sent as an empty value.
        this.groupId = groupId == null ? "" : groupId;
        this.color = color;
        this.points = points;
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        final int idx = customer.indexOfShop(shopId);
        // Neighbours come from the list position before removal; at the first index, or when the
        // shop is not found (-1), prevId is null, and at the last index nextId is null.
        final String prevId = idx <= 0 ? null : customer.getShopId(idx - 1);
        final String nextId = idx >= customer.getShopCount() - 1 ? null : customer.getShopId(idx + 1);
        send("CollectShop", "&ShopID=" + shopId + "&ShopGroupID=" + groupId + "&Color=" + color
                + "&Points=" + ShopGroup.pointsToString(points), 1, callback, reply -> {
            final String id = Logger.getString(reply, "ShopGroupID");
            Shop shop = customer.getShopByKey(shopId);
            final ShopGroup group = new ShopGroup();
            group.setId(id);
            String name = Logger.getString(reply, "ShopGroupName");
            // The name falls back from the reply's name to the shop's name and then to the shop
            // id.
            group.setName(name != null ? name : shop != null ? shop.getName() : shopId);
            group.setColor(color);
            group.setPoints(points);
            group.addShop(shopId);
            group.setVersion(Logger.getString(reply, "ShopGroupVersion"));
            customer.addShopGroup(group);
            // The link and list changes run only when getShopByKey finds the shop; the group is
            // added to the customer either way.
            if (shop != null) {
                FoodDataRepository.LinkChainHelper.addShopLink(shopId);
                FoodDataRepository.LinkChainHelper.replaceBrowseShop(shopId, prevId, nextId);
                customer.addFavouriteShop(shop);
                customer.removeShop(shopId);
            }
            customer.setVersion(Logger.getString(reply, "CustomerVersion"));
            customer.setBrowseOpHead(Logger.getString(reply, "BrowsedOpHead"));
            FoodDataRepository.saveShopGroupWithLinks(id, group.toJson());
            return id;
        });
    }
}
