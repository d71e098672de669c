/*
 * Removes a shop from the customer's favourites with a DeleteShop request, then mirrors that
 * locally in the reply handler given to send. The handler drops the shop from the favourite list
 * and from each shop group, saves the changed groups, and records the shop's former neighbours and
 * browse link through FoodDataRepository. It then adds the shop to the browsed shops. The
 * neighbour ids are read before sending because the handler removes the shop, which shifts the
 * indices.
 */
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
        // A negative index means the shop is not a favourite, so both neighbour ids stay null.
        final int idx = customer.indexOfFavouriteShop(shopId);
        final String prevId = idx <= 0 ? null : customer.getFavouriteShop(idx - 1).getShopId();
        // With 3 favourites, idx 2 is the last one and nextId is null, while idx 1 gives the id at
        // index 2.
        final String nextId = idx < 0 || idx >= customer.getFavouriteShopCount() - 1 ? null
                : customer.getFavouriteShop(idx + 1).getShopId();
        send("DeleteShop", "&ShopID=" + shopId, 1000, callback, reply -> {
            Shop shop = customer.removeFavouriteShop(shopId);
            for (int i = 0; i < customer.getShopGroupCount(); i++) {
                final ShopGroup group = customer.getShopGroup(i);
                // A group's JSON is saved only when removeShop reports a change and the group has
                // an id, so untouched or id-less groups are not written.
                if (group != null && group.removeShop(shopId) && group.id != null) {
                    FoodDataRepository.saveShopGroupInfo(group.getId(), group.toJson());
                }
            }
            if (shop != null) {
                FoodDataRepository.ShopHelper.addShopLinks(shopId, prevId, nextId);
                // The current head is read before addShop, so the link names the shop that was
                // first before this one.
                FoodDataRepository.LinkChainHelper.addBrowseShop(shopId, customer.getShopCount() > 0 ? customer.getShopId(0) : null);
                customer.addShop(shop);
            }
            // The version and browse head come from the reply even when the shop was not a
            // favourite.
            customer.setVersion(Logger.getString(reply, "CustomerVersion"));
            customer.setBrowseOpHead(Logger.getString(reply, "BrowsedOpHead"));
            return "";
        });
    }
}
