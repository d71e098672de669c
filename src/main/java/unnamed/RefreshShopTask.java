/*
 * Re-fetches a shop the customer has already browsed and updates that same Shop object in place.
 * Before the request, runRequest records the ids of the shop's neighbours in the customer's list
 * and of the first listed shop. The response callback parses the shop, its goods groups and its
 * goods, then stages the raw shop JSON with those ids. Finally it refreshes the customer's entry
 * and browse head and posts a result code and message to the UI thread.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONObject;

public class RefreshShopTask extends CustomerRequest {
    public Shop shop;
    public Activity activity;

    /**
     * Ids set by runRequest and read later by the response callback. Each one is null when that
     * neighbour does not exist.
     */
    public String firstId;
    public String previousId;
    public String nextId;
    public String extraId;

    public RefreshShopTask(Shop shop, Activity activity){
        this.activity = activity;
        this.shop = shop;

    }


    @Override
    public void runRequest(Customer customer, final ResultCallback callback)
    {
        // Example with three shops and this shop at index 1: previousId is the id at 0, nextId the
        // id at 2, and firstId the id at 0. At index 0 previousId stays null, and at index 2
        // nextId stays null.
        int count = customer.getShopCount();
        int index = customer.indexOfShop(shop.getId());
        previousId = null;
        if (index > 0){
            previousId = customer.getShopId(index -1);
        }

        nextId = null;
        if (index < count - 1){
            nextId = customer.getShopId(index +1);
        }

        firstId = null;
        // extraId is cleared here and nothing else in this class assigns it, so it is staged as
        // null.
        extraId = null;

        if (count > 0){
            firstId = customer.getShopId(0);
        }

        StringBuffer url = new StringBuffer(String.format("https://203.0.113.10/Customer/RegetBrowsedShop?SessionID=%s", customer.getSessionId()));
        url.append(String.format("&ShopID=%s", shop.getId()));

        HttpHelper.request(url.toString(), new JsonResponseCallback() {
            @Override
            public void onResponse(int code, JSONObject jsonData) {
                String info = "OK";
                int result = 0;
                if (code == 1) {
                    String response = Logger.getString(jsonData, "Result");
                    if (response.equals("OK")){

                        JSONObject shopObject = Logger.getObject(jsonData, "Shop");
                        // The shop's current ExAddressOpHead is written into the incoming JSON
                        // before parsing. fromJson therefore reads the shop's own value under this
                        // key rather than the server's.
                        Logger.put(shopObject, "ExAddressOpHead", shop.getExAddressOpHead());
                        shop.fromJson(shopObject);

                        // Each group the shop holds is filled from the entry keyed by its id.
                        // Groups without an entry are left as they are.
                        JSONObject groupsObject = Logger.getObject(shopObject, "GoodsGroup");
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
                                    goods.setId(goodsId);
                                    goods.fromJson(goodsObject);
                                }
                            }
                        }
                        // Staging and the customer updates are made before the result is posted to
                        // the UI thread.
                        FoodDataRepository.stageShopDetail(shop.getId(), previousId, nextId, extraId, firstId, Logger.getObject(jsonData, "Shop"));
                        customer.refreshShop(shop.getId());
                        customer.setBrowseOpHead(Logger.getString(jsonData, "BrowsedOpHead"));
                        // Success is reported as 1000.
                        result = 1000;
                    }
                    else {
                        result = -1;
                        info = Logger.getString(jsonData, "BreakPoint");
                    }
                }
                else{
                    // Codes 0 and -1 give result 0 with the raw JSON text as info. Any other code
                    // gives 1 with info OK.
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

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.onResult(oprtionResult, finalInfo);

                    }
                });
            }
        });

    }
}
