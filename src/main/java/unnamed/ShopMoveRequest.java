package unnamed;

import android.app.Activity;

/**
 * Reorders a shop inside an area (MoveShop: the shop at from goes before ToDownID, "null" = last);
 * the app's list swaps the two positions, as LsShopGroupShopsInManager does.
 */
public class ShopMoveRequest extends CustomerActionRequest {
    public ShopGroup group;
    public int from;
    public int to;

    public ShopMoveRequest(ShopGroup group, int from, int to, Activity activity) {
        super(activity);
        this.group = group;
        this.from = from;
        this.to = to;
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        String down = from < to ? group.getShopId(to + 1) : group.getShopId(to);
        send("MoveShop", "&ShopGroupID=" + group.getId() + "&ShopID=" + group.getShopId(from)
                + "&ToDownID=" + down, 1, callback, reply -> {
            group.swapShops(from, to);
            group.setVersion(Logger.getString(reply, "ShopGroupVersion"));
            store(() -> FoodDataRepository.saveShopGroupInfo(group.getId(), group.toJson()));
            return "";
        });
    }
}
