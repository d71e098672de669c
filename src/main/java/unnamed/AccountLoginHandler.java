package unnamed;

import android.app.Activity;
import android.net.Uri;

import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What follows a login, and the re-logins and shop/questionnaire refreshes pages ask for. After a
 * login, handle() compares the login reply's Version with what the customer holds and fetches
 * what differs (profile, browsed shops, suggestions, orders), as in the backend contract (C §7.3).
 * Callbacks run on the UI thread; a null CatchModelListener is allowed.
 */
public class AccountLoginHandler {

    public static void report(CatchModelListener callback, int code) {
        if (callback != null) {
            callback.onResult(code);
        }
    }

    /**
     * version: the login reply's Version object. Profile fields it carries are stored at once; a
     * changed CustomerVersion fetches the customer (GetCustomer), a changed BrowsedOpHead,
     * SuggestOpHead or OrderOpHead syncs that list. callback: 1000 when the orders changed
     * (LBC_ORDER_CHANGED is broadcast), 1 otherwise, 0 without a version.
     */
    public static void handle(JSONObject version, Activity activity, CatchModelListener callback) {
        if (version == null) {
            report(callback, 0);
            return;
        }
        Customer customer = Customer.getInstance();
        storeProfile(customer, version);

        // customer, then browsed shops, then suggestions, then orders, each only when its head differs
        Runnable orders = () -> syncOrders(version, activity, callback);
        Runnable suggestions = () -> syncSuggestions(version, activity, orders);
        Runnable browsed = () -> syncBrowsedShops(version, activity, suggestions);
        String customerVersion = Logger.getString(version, "CustomerVersion");
        if (customerVersion != null && !customerVersion.equals(customer.getVersion())) {
            syncCustomer(activity, ok -> {
                if (ok == 1) {
                    Customer.getInstance().setVersion(customerVersion);
                }
                browsed.run();
            });
        } else {
            browsed.run();
        }
    }

    /** The profile fields the reply carries (CustomerID, Name, Signature, IconStamp) onto the customer. */
    public static void storeProfile(Customer customer, JSONObject json) {
        String customerId = Logger.getString(json, "CustomerID");
        if (customerId != null) customer.setCustomerId(customerId);
        String name = Logger.getString(json, "Name");
        if (name != null) customer.setName(name);
        String signature = Logger.getString(json, "Signature");
        if (signature != null) customer.setSignature(signature);
        String iconStamp = Logger.getString(json, "IconStamp");
        if (iconStamp != null) customer.setIconStamp(iconStamp);
    }

    /**
     * SyncBrowsedShop: the whole browse list (with the shops' goods) onto the customer and the
     * database, announced by LBC_BROWSEDSHOP_CHANGED, then next.
     */
    public static void syncBrowsedShops(JSONObject version, Activity activity, Runnable next) {
        Customer customer = Customer.getInstance();
        String head = Logger.getString(version, "BrowsedOpHead");
        if (head == null || head.equals(customer.getBrowseOpHead())) {
            next.run();
            return;
        }
        String url = "https://203.0.113.10/Customer/SyncBrowsedShop?SessionID=" + customer.getSessionId()
                + "&BrowsedOpHead=" + Uri.encode(customer.getBrowseOpHead());
        HttpHelper.get(url, (status, json) -> activity.runOnUiThread(() -> {
            JSONArray ids = Logger.getJsonArray(json, "BrowsedShopLink");
            JSONArray shops = Logger.getJsonArray(json, "BrowsedShops");
            if (CodeRequest.resultCode(status, json) == 1 && ids != null && shops != null) {
                Customer c = Customer.getInstance();
                c.updateShops(ids, shops);
                FoodDataRepository.LinkChainHelper.saveBrowseShops(ids, shops);
                storeShopDetails(shops, c::getShopByKey);
                c.setBrowseOpHead(Logger.getString(json, "BrowsedOpHead"));
                AppUtils.sendActionBroadcast("LBC_BROWSEDSHOP_CHANGED");
            }
            next.run();
        }));
    }

    /** SyncSuggest: the customer's suggestions onto the customer and the database, then next. */
    public static void syncSuggestions(JSONObject version, Activity activity, Runnable next) {
        Customer customer = Customer.getInstance();
        String head = Logger.getString(version, "SuggestOpHead");
        if (head == null || head.equals(customer.getSuggestOpHead())) {
            next.run();
            return;
        }
        String url = "https://203.0.113.10/Customer/SyncSuggest?SessionID=" + customer.getSessionId()
                + "&SuggestOpHead=" + Uri.encode(customer.getSuggestOpHead());
        HttpHelper.get(url, (status, json) -> activity.runOnUiThread(() -> {
            JSONArray ids = Logger.getJsonArray(json, "SuggestLink");
            JSONArray suggests = Logger.getJsonArray(json, "Suggests");
            if (CodeRequest.resultCode(status, json) == 1 && ids != null && suggests != null) {
                Customer c = Customer.getInstance();
                c.updateSuggestions(ids, suggests);
                FoodDataRepository.LinkChainHelper.saveSuggestLinks(ids, suggests);
                c.setSuggestOpHead(Logger.getString(json, "SuggestOpHead"));
            }
            next.run();
        }));
    }

    /**
     * GetCustomer: profile fields, delivery addresses, common places, shop groups (areas) and
     * favourite shops (with their goods) onto the customer, the last three also into the database.
     * callback 1 / 0.
     */
    public static void syncCustomer(Activity activity, CatchModelListener callback) {
        Customer customer = Customer.getInstance();
        String url = "https://203.0.113.10/Customer/GetCustomer?SessionID=" + customer.getSessionId();
        HttpHelper.get(url, (status, json) -> activity.runOnUiThread(() -> {
            if (CodeRequest.resultCode(status, json) != 1) {
                report(callback, 0);
                return;
            }
            Customer c = Customer.getInstance();
            storeProfile(c, json);
            JSONArray addresses = Logger.getJsonArray(json, "Addresses");
            if (addresses != null) c.setAddresses(addresses);
            JSONArray placeLink = Logger.getJsonArray(json, "CommonPlaceLink"), places = Logger.getJsonArray(json, "CommonPlaces");
            JSONArray groupLink = Logger.getJsonArray(json, "ShopGroupLink"), groups = Logger.getJsonArray(json, "ShopGroups");
            JSONArray shopLink = Logger.getJsonArray(json, "ShopLink"), shops = Logger.getJsonArray(json, "Shops");
            c.setCommonPlaces(placeLink);
            c.setShopGroups(groupLink);
            c.setFavouriteShops(shopLink);
            FoodDataRepository.LinkChainHelper.saveCommonPlaceLinks(placeLink);
            FoodDataRepository.LinkChainHelper.saveShopGroupLinks(groupLink);
            FoodDataRepository.LinkChainHelper.saveShopLinks(shopLink);
            FoodDataRepository.saveShopList(shops);
            for (int i = 0; places != null && i < places.length(); i++) {
                JSONObject p = Logger.getObjectAt(places, i);
                c.getCommonPlaceByKey(Logger.getString(p, "CommonPlaceID")).updateFromJson(p);
                FoodDataRepository.CommonPlaceHelper.saveCommonPlace(p);
            }
            for (int i = 0; groups != null && i < groups.length(); i++) {
                JSONObject g = Logger.getObjectAt(groups, i);
                c.getShopGroupByKey(Logger.getString(g, "ShopGroupID")).updateFromJson(g);
                FoodDataRepository.ShopGroupHelper.saveShopGroup(Logger.getString(g, "ShopGroupID"), g);
            }
            storeShopDetails(shops, c::getFavouriteShopByKey);
            report(callback, 1);
        }));
    }

    /** Each shop's detail onto the customer's shop and, with its goods groups and goods, into the database. */
    static void storeShopDetails(JSONArray shops, Function<String, Shop> held) {
        for (int i = 0; shops != null && i < shops.length(); i++) {
            JSONObject s = Logger.getObjectAt(shops, i);
            String id = Logger.getString(s, "ShopID");
            held.apply(id).fromJson(s);
            FoodDataRepository.ShopHelper.saveShop(id, s);
            JSONArray groupLink = Logger.optJSONArray(s, "GoodsGroupLink"), goodsLink = Logger.optJSONArray(s, "GoodsLink");
            for (int k = 0; groupLink != null && k < groupLink.length(); k++) {
                String groupId = Logger.getStringAt(groupLink, k);
                FoodDataRepository.GoodsGroupHelper.saveGoodsGroup(id, groupId, Logger.optJSONObject(Logger.optJSONObject(s, "GoodsGroup"), groupId));
            }
            for (int k = 0; goodsLink != null && k < goodsLink.length(); k++) {
                String goodsId = Logger.getStringAt(goodsLink, k);
                FoodDataRepository.GoodsHelper.saveGoods(id, goodsId, Logger.optJSONObject(Logger.optJSONObject(s, "Goods"), goodsId));
            }
        }
    }

    public static void syncOrders(JSONObject version, Activity activity, CatchModelListener callback) {
        Customer customer = Customer.getInstance();
        String orderOpHead = Logger.getString(version, "OrderOpHead");
        if (orderOpHead == null || orderOpHead.equals(customer.getOrderOpHead())) {
            report(callback, 1);
            return;
        }
        customer.accept(new SyncOrderTask(customer.getOrderOpHead(), activity), (code, message) -> {
            if (code == 1000) {
                AppUtils.sendActionBroadcast("LBC_ORDER_CHANGED");
                report(callback, 1000);
            } else {
                report(callback, 1);
            }
        });
    }

    /** Re-login with the stored phone and password (session expired). callback 1 / 0. */
    public static void handleRelogin(Activity activity, CatchModelListener callback) {
        Customer.getInstance().accept(new PasswordLoginTask(activity), (LoginCallback) (code, version) -> {
            if (code == 1) {
                handle(version, activity, null);
                report(callback, 1);
            } else {
                report(callback, 0);
            }
        });
    }

    /** Same as handleRelogin (PageSelf logs in again after clearing the cache). */
    public static void startLogin(Activity activity, CatchModelListener callback) {
        handleRelogin(activity, callback);
    }

    /** Password login, then handle(); callback gets handle's code (1000 orders changed), 0 on failure. */
    public static void login(Activity activity, CatchModelListener callback) {
        Customer.getInstance().accept(new PasswordLoginTask(activity), (LoginCallback) (code, version) -> {
            if (code == 1) {
                handle(version, activity, callback);
            } else {
                report(callback, 0);
            }
        });
    }

    /** 1 at once while the session holds; otherwise a password login and its code. */
    public static void verifyLogin(Activity activity, CatchModelListener callback) {
        Customer customer = Customer.getInstance();
        if (customer.getSessionId() != null && !customer.isExpired()) {
            activity.runOnUiThread(() -> report(callback, 1));
            return;
        }
        customer.accept(new PasswordLoginTask(activity), (LoginCallback) (code, version) -> report(callback, code));
    }

    /** Syncs the orders from the customer's order head; callback gets SyncOrderTask's code. */
    public static void update(Activity activity, CatchModelListener callback) {
        Customer customer = Customer.getInstance();
        customer.accept(new SyncOrderTask(customer.getOrderOpHead(), activity), (code, message) -> report(callback, code));
    }

    /**
     * The shop's questionnaires: callback (1, reply) with its "Questionnaire" array; on failure
     * (code, {"Questionnaire":[]}) so the caller can always parse it.
     */
    public static void loadQuestionnaires(String shopId, Activity activity, JsonCallback callback) {
        String url = "https://203.0.113.10/Customer/LoadShopQuestionnaire?SessionID="
                + Customer.getInstance().getSessionId() + "&ShopID=" + Uri.encode(shopId);
        HttpHelper.get(url, (status, json) -> {
            int code = CodeRequest.resultCode(status, json);
            JSONObject reply = json;
            if (code != 1 || Logger.getJsonArray(json, "Questionnaire") == null) {
                reply = new JSONObject();
                Logger.put(reply, "Questionnaire", new JSONArray());
            }
            final JSONObject reply1 = reply;
            activity.runOnUiThread(() -> callback.onResult(code, reply1));
        });
    }

    /** A browsed shop again from the server (RefreshShopTask); its codes go to callback. */
    public static void regetBrowsedShop(Shop shop, Activity activity, ResultCallback callback) {
        Customer.getInstance().accept(new RefreshShopTask(shop, activity), callback);
    }

    /**
     * A favourite shop's detail again from the server: into the customer's shop and the database,
     * then LBC_SYNC_SHOP_GROUP and LBC_SYNC_SHOP_GOODSLINK. (1000, "OK"), (-1, BreakPoint), (0, text).
     */
    public static void regetCollectedShop(String shopId, Activity activity, ResultCallback callback) {
        String url = "https://203.0.113.10/Customer/RegetCollectedShop?SessionID="
                + Customer.getInstance().getSessionId() + "&ShopID=" + Uri.encode(shopId);
        HttpHelper.get(url, (status, json) -> activity.runOnUiThread(() -> {
            int code = CodeRequest.resultCode(status, json);
            JSONObject shopJson = Logger.getJsonObject(json, "Shop");
            if (code != 1 || shopJson == null) {
                callback.onResult(code == 1 ? -1 : code, CodeRequest.resultMessage(status, json));
                return;
            }
            Shop shop = Customer.getInstance().getFavouriteShopByKey(shopId);
            if (shop != null) {
                shop.fromJson(shopJson);
            }
            FoodDataRepository.ShopHelper.saveShopDetail(shopId, shopJson);
            AppUtils.sendActionBroadcast("LBC_SYNC_SHOP_GROUP");
            AppUtils.sendActionBroadcast("LBC_SYNC_SHOP_GOODSLINK");
            callback.onResult(1000, "OK");
        }));
    }

    /**
     * The shop's info (state, delivery flags, extra addresses) again from the server: callback
     * 1000 when its version or extra-address head changed, 1 when the same, <=0 on failure.
     */
    public static void regetShopInfo(Shop shop, Activity activity, CatchModelListener callback) {
        String url = "https://203.0.113.10/Customer/RegetShopInfo?SessionID="
                + Customer.getInstance().getSessionId() + "&ShopID=" + Uri.encode(shop.getShopId())
                + "&ExAddressOpHead=" + Uri.encode(String.valueOf(shop.getExAddressOpHead()));
        HttpHelper.get(url, (status, json) -> activity.runOnUiThread(() -> {
            int code = CodeRequest.resultCode(status, json);
            JSONObject info = Logger.getJsonObject(json, "ShopInfo");
            if (code != 1 || info == null) {
                report(callback, code == 1 ? -1 : code);
                return;
            }
            String oldVersion = shop.version;
            String oldHead = shop.getExAddressOpHead();
            shop.fromJson(info);
            FoodDataRepository.ShopHelper.saveShopInfo(shop.getShopId(), info);
            AppUtils.sendActionBroadcast("LBC_SYNC_SHOP_INFO");
            AppUtils.sendActionBroadcast("MSG_SYNC_SHOP_EXADDRESS");
            boolean changed = !String.valueOf(oldVersion).equals(String.valueOf(shop.version))
                    || !String.valueOf(oldHead).equals(String.valueOf(shop.getExAddressOpHead()));
            report(callback, changed ? 1000 : 1);
        }));
    }
}
