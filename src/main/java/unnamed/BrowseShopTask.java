/*
 * Fetches one shop's full details for the customer's session and merges them into the customer's
 * shop list. runRequest records the first listed shop's id, builds the request URL from the
 * session and target shop id, and leaves the parsing to an asynchronous JSON callback. That
 * callback builds a new Shop from the response and fills its goods groups and goods from
 * sub-objects keyed by id. It then stores the shop on the customer and posts a result code and
 * message to the UI thread.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONObject;

public class BrowseShopTask extends CustomerRequest {
    public String shopId;
    public String browseId;
    /**
     * Used only to post the result callback onto the UI thread.
     */
    public Activity activity;

    public BrowseShopTask(String shopId, Activity activity){
        this.shopId = shopId;
        this.activity = activity;
    }


    @Override
    public void runRequest(Customer customer, final ResultCallback callback)
    {
        // browseId is the first shop in the customer's list, captured before the request. When the
        // list is empty it keeps whatever it held before, which is null on a fresh task. It is
        // only read when the response is imported.
        if (customer.getShopCount() > 0) {
            this.browseId  = customer.getShopId(0);
        }

        StringBuffer url = new StringBuffer(String.format("https://203.0.113.10/Customer/BrowseShop?SessionID=%s", customer.getSessionId()));
        url.append(String.format("&ShopID=%s", shopId));

        HttpHelper.request(url.toString(), new JsonResponseCallback() {
            @Override
            public void onResponse(int code, JSONObject jsonData) {
                String info = "OK";
                int result = 0;
                if (code == 1) {
                    String response = Logger.getString(jsonData, "Result");
                    if (response.equals("OK")){

                        JSONObject shopObject = Logger.getObject(jsonData, "Shop");
                        Shop shop = new Shop();
                        shop.fromJson(shopObject);

                        JSONObject groupsObject = Logger.getObject(shopObject, "GoodsGroup");
                        // Each group the shop already holds after fromJson is filled from the
                        // GoodsGroup entry keyed by its id. A group with no matching entry is left
                        // as it is.
                        if (groupsObject != null){
                            int count = shop.getGroupCount();
                            for (int i = 0; i < count; i++){
                                BaseListSource group = shop.getGroup(i);
                                String groupId = shop.getGroupId(i);
                                JSONObject groupObject = Logger.getObject(groupsObject, groupId);
                                if (groupObject != null){
                                    group.fromJson(groupObject);
                                }
                            }
                        }

                        JSONObject goodsArray = Logger.getObject(shopObject, "Goods");
                        if (goodsArray != null){
                            int count = shop.getGoodsCount();
                            for (int i = 0; i < count; i++){
                                Goods goods = shop.getGoods(i);
                                String goodsId = shop.getGoodsId(i);
                                JSONObject goodsObject = Logger.getObject(goodsArray, goodsId);
                                if (goodsObject != null){
                                    // The id comes from the shop's own list and is set before the
                                    // goods' JSON fields are parsed.
                                    goods.setId(goodsId);
                                    goods.fromJson(goodsObject);
                                }
                            }
                        }

                        // A shop already held under this id goes to putShop, and a new one goes to
                        // addShop.
                        if (customer.getShopByKey(shopId) != null){
                            customer.putShop(shop);
                        }
                        else{
                            customer.addShop(shop);
                        }
                        result = 1;
                    }
                    else {
                        result = -1;
                        info = Logger.getString(jsonData, "BreakPoint");
                    }
                }
                else{
                    // Codes 0 and -1 leave result at 0 and pass the raw JSON text as info. Any
                    // other code reports result 1 with info OK, the same values as success.
                    if (code == 0)  {
                        info = jsonData.toString();
                    }
                    else if (code == -1) {
                        info = jsonData.toString();
                    }
                    else {
                        result = 1;
                    }
                }
                final int oprtionResult = result;
                final String finalInfo = info;

                // The copied final values are delivered to the callback on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.onResult(oprtionResult, finalInfo);

                    }
                });

                // These steps run after the callback has been posted. They also run for the
                // unrecognised-code case above, because that case sets result to 1.
                if (result == 1) {
                    customer.setBrowseOpHead(Logger.getString(jsonData, "BrowsedOpHead"));
                    FoodDataRepository.importShopDetail(shopId, browseId, Logger.getObject(jsonData, "Shop"));
                }
            }
        });
    }
}
