package unnamed;

import android.app.Activity;

/** Deletes the area at a Customer index; its shops stay favourites (DeleteShopGroup). */
public class DeleteAreaRequest extends CustomerActionRequest {
    public int index;
    public ShopGroup group;
    /** The group before it in the database chain; "全部" at index 0 is not stored. */
    public String previousId;

    public DeleteAreaRequest(int index, Activity activity) {
        super(activity);
        this.index = index;
        this.group = Customer.getInstance().getShopGroup(index);
        this.previousId = index > 1 ? Customer.getInstance().getShopGroup(index - 1).getId() : null;
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        send("DeleteShopGroup", "&ShopGroupID=" + group.getId(), 1, callback, reply -> {
            FoodDataRepository.ShopGroupHelper.removeShopGroup(previousId, group.getId());
            customer.removeShopGroup(group.getId());
            customer.setVersion(Logger.getString(reply, "CustomerVersion"));
            return "";
        });
    }
}
