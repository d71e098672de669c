package unnamed;

import android.app.Activity;

/**
 * Uncollects a shop: out of the favourites and every area, back at the head of the browsed shops
 * (DeleteShop). Succeeds with code 1000.
 */
public class DeleteShopRequest extends CustomerActionRequest {
    public String shopId;

    public DeleteShopRequest(String shopId, Activity activity) {
        super(activity);
        this.shopId = shopId;
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        send("DeleteShop", "&ShopID=" + shopId, 1000, callback, reply -> {
            Shop shop = customer.removeFavouriteShop(shopId);
            for (int i = 0; i < customer.getShopGroupCount(); i++) {
                final ShopGroup group = customer.getShopGroup(i);
                if (group != null && group.removeShop(shopId) && group.id != null) {
                    FoodDataRepository.saveShopGroupInfo(group.getId(), group.toJson());
                }
            }
            if (shop != null) customer.addShop(shop);
            customer.setVersion(Logger.getString(reply, "CustomerVersion"));
            customer.setBrowseOpHead(Logger.getString(reply, "BrowsedOpHead"));
            return "";
        });
    }
}
