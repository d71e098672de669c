package unnamed;

import android.app.Activity;

import org.json.JSONObject;

/** Adds one shop specified by SHOP_ID into the group with SHOP_GROUP_ID. */
public class ShopCollectRequest extends ApiRequest {
  public Shop pendingCallback = null;
  public String shopId;
  public String shopGroupId;

  public String previousId;
  public String nextId;

  public Activity activity;

  /**
   * @param shopId The ID of a shop.
   * @param shopGroupId Specifies a customer group which the shop adds into.
   * @param activity The activity which starts this request.
   */
  public ShopCollectRequest(String shopId, String shopGroupId, Activity activity) {
    this.shopId = shopId;
    this.shopGroupId = shopGroupId;

    this.activity = activity;
  }

  @Override
  public void execute(final Customer customer, final ResultCallback callback) {
    int idx = customer.indexOfShop(shopId);

    // Remember the neighbouring shops of this shop in the customer's list
    previousId = idx <= 0 ? null : customer.getShopId(idx - 1);
    // Neighbours are null at either end of the list. For example, a shop at index 0 of 3 gets a
    // null previous and the id at index 1 as next.
    nextId = idx >= customer.getShopCount() - 1 ? null : customer.getShopId(idx + 1);

    HttpHelper.request(
        new StringBuffer("https://203.0.113.1/Customer/CollectShop?SessionID=")
            .append(Customer.getInstance().getSessionId())
            .append("&ShopID=").append(shopId)
            .append("&ShopGroupID=").append(shopGroupId).toString(),
        new JsonResponseCallback(){

          @Override
        public void onResponse(int status, JSONObject content) {
          // Only status 1 with Result "OK" succeeds. Status 1 with any other Result reports the
          // BreakPoint text. Every other status reports the whole response body.
          String description;
          boolean result;

          if(status == 1) {
            if(Logger.getString(content, "Result").equals("OK")) {
              String customerVersion = Logger.getString(content, "CustomerVersion");
              String browsedOpHead = Logger.getString(content, "BrowsedOpHead");
              String shopGroupVersion = Logger.getString(content, "ShopGroupVersion");
              // Patch the local database before notifying completion
              if(customer.getShopByKey(shopId) == null) {
                // Unknown shop: nothing is patched and the callback reports 0 with the response body
                description = content.toString();
                result = false;
              } else {
                // Links the shop into the group between its old neighbours. The neighbours were
                // captured before the request, so the shop list must not be reordered while it runs.
                FoodDataRepository.addShopToGroupLinks(shopId, previousId, nextId, shopGroupId);
                customer.addFavouriteShop(customer.getShopByKey(shopId));
                customer.setVersion(customerVersion);
                ShopGroup shopGroup = customer.getShopGroupByKey(shopGroupId);
                shopGroup.addShop(shopId);
                shopGroup.setVersion(shopGroupVersion);

                // The shop is read by key before this removal, so the group and the entry list get
                // it first.
                customer.removeShop(shopId);
                customer.setBrowseOpHead(browsedOpHead);
                description = "";
                result = true;
              }
            }else{
              description = Logger.getString(content, "BreakPoint");
              result = false;
            }
          } else if(status == 0) {
            description = content.toString();
            result = false;
          } else {
            description = content.toString();
            result = false;
          }
          // The callback always runs on the activity's UI thread, with 1 and an empty text on
          // success, else 0.
          final int code = result ? 1 : 0;
          final String text = description;
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              callback.onResult(code, text);
            }
          });
        }
    });
  }
}
