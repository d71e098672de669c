/*
 * Sends JoinShopGroup with the group and shop ids. On a successful reply it adds the shop to the
 * customer's in-memory group (nothing changes if the shop is already there), stores the reply's
 * ShopGroupVersion, then records the pair in FoodDataRepository.
 */
package unnamed;

import android.app.Activity;

/** Adds a favourite shop to one more area (JoinShopGroup). */
public class ShopGroupJoinTask extends CustomerActionRequest {
    public String groupId;
    public String shopId;

    public ShopGroupJoinTask(String groupId, String shopId, Activity activity) {
        super(activity);
        this.groupId = groupId;
        this.shopId = shopId;
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        send("JoinShopGroup", "&ShopGroupID=" + groupId + "&ShopID=" + shopId, 1, callback, reply -> {
            // The repository is updated even when no loaded group has this key.
            ShopGroup group = customer.getShopGroupByKey(groupId);
            if (group != null) {
                group.addShop(shopId);
                group.setVersion(Logger.getString(reply, "ShopGroupVersion"));
            }
            FoodDataRepository.ShopGroupHelper.addShopToGroup(groupId, shopId);
            return "";
        });
    }
}
