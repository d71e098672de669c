package unnamed;

import android.app.Activity;

/**
 * Reorders a shop inside an area (MoveShop: the shop at from goes before ToDownID, "null" = last).
 * The app's list swaps the two positions, as LsShopGroupShopsInManager does, so the server gets the
 * same swap: the shop at from goes to the other's place, then (when they were not neighbours) the
 * other shop goes to where the first one was.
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
        final OkHandler onSwapped = reply -> {
            group.swapShops(from, to);
            group.setVersion(Logger.getString(reply, "ShopGroupVersion"));
            FoodDataRepository.saveShopGroupInfo(group.getId(), group.toJson());
            return "";
        };
        if (Math.abs(from - to) == 1) {
            send("MoveShop", query(group.getShopId(from), down), 1, callback, onSwapped);
            return;
        }
        final String back = query(group.getShopId(to), group.getShopId(from + 1));
        send("MoveShop", query(group.getShopId(from), down), 1, (code, text) -> {
            if (code == 1) send("MoveShop", back, 1, callback, onSwapped);
            else callback.onResult(code, text);
        }, reply -> "");
    }

    private String query(String shopId, String downId) {
        return "&ShopGroupID=" + group.getId() + "&ShopID=" + shopId + "&ToDownID=" + downId;
    }
}
