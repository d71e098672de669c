/*
 * Moves a shop between the customer's groups with a MoveShopToGroup request, then updates and
 * saves the local copies of both groups from the reply. A missing target group is refused before
 * any request is sent.
 */
package unnamed;

import android.app.Activity;

/** Moves a favourite shop from one area to another (MoveShopToGroup); no target area fails with 0. */
public class JoinShopRequest extends CustomerActionRequest {
    public String fromGroupId;
    public String shopId;
    public String toGroupId;

    public JoinShopRequest(String fromGroupId, String shopId, String toGroupId, Activity activity) {
        super(activity);
        this.fromGroupId = fromGroupId;
        this.shopId = shopId;
        this.toGroupId = toGroupId;
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        // Ends early with code 0 and a prompt on the UI thread, without contacting the server.
        if (toGroupId == null) {
            activity.runOnUiThread(() -> callback.onResult(0, "请选择区域"));
            return;
        }
        send("MoveShopToGroup", "&ShopID=" + shopId + "&ShopGroupID=" + fromGroupId
                + "&ToShopGroupID=" + toGroupId, 1, callback, reply -> {
            // Either group may be absent locally. Each group that is present is updated on its
            // own: the source loses the shop, the target gains it, and each takes its own version
            // field from the reply.
            ShopGroup from = customer.getShopGroupByKey(fromGroupId);
            ShopGroup to = customer.getShopGroupByKey(toGroupId);
            if (from != null) {
                from.removeShop(shopId);
                from.setVersion(Logger.getString(reply, "ShopGroupVersion"));
                // The source is saved whole as JSON, while the target is updated by adding just
                // this one shop through ShopGroupHelper.
                FoodDataRepository.saveShopGroupInfo(from.getId(), from.toJson());
            }
            if (to != null) {
                to.addShop(shopId);
                to.setVersion(Logger.getString(reply, "ToShopGroupVersion"));
                FoodDataRepository.ShopGroupHelper.addShopToGroup(to.getId(), shopId);
            }
            return "";
        });
    }
}
