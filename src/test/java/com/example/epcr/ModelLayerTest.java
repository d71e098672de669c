/*
 * Exercises the customer model end to end against a local backend. Each test resets the server,
 * rebuilds the singleton Customer and gives it a fresh session, then drives request tasks through
 * Customer.accept. It then checks the in-memory model, the local database and the server's stored
 * customer JSON. The run and runJson helpers turn the asynchronous callbacks into return values by
 * filling a two-slot array and polling until a code arrives. Several tests null Customer.instance
 * to simulate a restart, so the model must rebuild itself from the database. The last test checks
 * ShopOrder's price and bag-fee arithmetic without the server.
 */
package com.example.epcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import unnamed.AddAreaRequest;
import unnamed.AddCommonPlaceTask;
import unnamed.BrowseShopTask;
import unnamed.CommonPlace;
import unnamed.Customer;
import unnamed.DeleteCommonPlaceTask;
import unnamed.FoodDataRepository;
import unnamed.Goods;
import unnamed.HttpHelper;
import unnamed.JsonCallback;
import unnamed.MoveCommonPlaceTask;
import unnamed.RefreshShopTask;
import unnamed.RenameCommonPlaceTask;
import unnamed.ResultCallback;
import unnamed.Shop;
import unnamed.ShopCollectRequest;
import unnamed.ShopGroup;
import unnamed.ShopOrder;
import unnamed.SubmitOrderTask;
import unnamed.SuggestItemTask;
import unnamed.SuggestSubmitTask;
import unnamed.Suggestion;
import unnamed.SyncOrderTask;
import unnamed.Visitor;

/** Area C: the customer model, its requests against the backend stand-in, and ShopOrder's rules. */
@RunWith(RobolectricTestRunner.class)
public class ModelLayerTest {
    /**
     * Phone the server session is opened for; server.customerJson(PHONE) reads this customer's
     * stored state back.
     */
    static final String PHONE = "13800000001";
    static final String SHOP = "5e0000000000000000000001";      // seed: open, two goods groups, delivery points
    static final String NOODLES = "5e0000000000000000000701";   // 1800, bag 100, size (0/+500) and extra (egg +200, meat +400)
    static final String TEA = "5e0000000000000000000703";       // 800, bag 0

    /**
     * All three are rebuilt in setUp before every test, so no model or server state carries from
     * one test to the next.
     */
    BackendServer server;
    Customer customer;
    Activity activity;

    @Before
    public void setUp() {
        server = Backend.get();
        // The reset puts the server back to its seed, so the ids, counts and prices asserted below
        // hold in every test.
        server.reset();
        // The repository is set up before the Customer is built, since getInstance restores state
        // from it, as the restart checks rely on.
        FoodDataRepository.init();
        // Dropping the singleton forces getInstance to build a new Customer instead of returning
        // the previous test's.
        Customer.instance = null;
        customer = Customer.getInstance();
        Customer.initialize();
        // Every task sends this session id; replacing it with an unknown one gives the session
        // error checked in errorRepliesReachTheCallbackCodes.
        customer.setSessionId(server.session(PHONE));
        // A Robolectric activity taken through setup gives the tasks the activity they are
        // constructed with.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs an (int,String) task through Customer.accept and waits for its callback. */
    Object[] run(Visitor<ResultCallback> task) {
        // The callback arrives off the test's call stack, so its code and message are stored here;
        // r[0] stays null until then, which is what await polls for.
        Object[] r = new Object[2];
        customer.accept(task, (code, msg) -> { r[0] = code; r[1] = msg; });
        Backend.await(() -> r[0] != null);
        return r;
    }

    /**
     * Same as run, but for tasks whose callback carries a JSONObject, such as SubmitOrderTask,
     * whose reply holds the new OrderID.
     */
    Object[] runJson(Visitor<JsonCallback> task) {
        Object[] r = new Object[2];
        customer.accept(task, (code, json) -> { r[0] = code; r[1] = json; });
        Backend.await(() -> r[0] != null);
        return r;
    }

    /**
     * Calls a server endpoint directly, outside the model: the path goes through
     * HttpHelper.resolve so it reaches the loopback server, and the body is parsed as one JSON
     * object.
     */
    static JSONObject get(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HttpHelper.resolve(HttpHelper.baseUrl() + pathAndQuery)).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Browses the shop, requires result 1, and returns the Shop the customer now keeps in its
     * browse list.
     */
    Shop browse(String shopId) {
        assertEquals(1, run(new BrowseShopTask(shopId, activity))[0]);
        return customer.getShopByKey(shopId);
    }

    @Test
    public void browseShopStoresItInTheBrowseListAndDb() {
        Shop shop = browse(SHOP);
        assertEquals(SHOP, customer.getShopId(0));
        assertEquals("西湖小馆", shop.getShopName());
        assertEquals(2, shop.getGroupCount());
        assertEquals(3, shop.getGoodsCount());
        assertEquals(1800, shop.getGoodsById(NOODLES).getPrice());
        assertEquals(2, shop.getGoodsById(NOODLES).getTagCount());
        assertEquals(2, shop.getTagCount());
        // the task writes the database after it has posted the callback
        Backend.await(() -> FoodDataRepository.getGoodsDao().getByShopId(SHOP).size() == 3);
        // The browse op head is checked only for its length, 24 characters, the same length as the
        // shop ids.
        assertEquals(24, customer.getBrowseOpHead().length());
        // The browse chain stored in the database lists the browsed shop first.
        List chain = FoodDataRepository.LinkChainHelper.getBrowseShopChain();
        assertEquals(SHOP, chain.get(0));
        // a restart rebuilds the browsed shop, goods included, from the database
        Customer.instance = null;
        Shop restored = Customer.getInstance().getShopByKey(SHOP);
        assertNotNull(restored);
        assertEquals(3, restored.getGoodsCount());
        assertEquals(1800, restored.getGoodsById(NOODLES).getPrice());

        Customer.instance = customer;                                       // PageShop's refresh of a browsed shop
        // A refresh of a browsed shop reports 1000 rather than 1, keeps the same Shop object at
        // index 0 and leaves its three goods in place.
        assertEquals(1000, run(new RefreshShopTask(shop, activity))[0]);
        assertEquals(shop, customer.getShop(0));
        assertEquals(3, shop.getGoodsCount());
    }

    @Test
    public void collectShopMovesItFromTheBrowseListIntoAGroup() throws Exception {
        browse(SHOP);
        // The group must exist on the server before a shop can be collected into it;
        // AddAreaRequest gives the group the id that ShopCollectRequest then uses.
        ShopGroup group = new ShopGroup();
        group.setName("午饭");
        assertEquals(1, run(new AddAreaRequest(group, activity))[0]);
        Object[] r = run(new ShopCollectRequest(SHOP, group.getId(), activity));
        assertEquals(1, r[0]);
        // Collecting moves the shop: it is found among favourites and in the group, and no longer
        // in the browse list.
        assertNotNull(customer.getFavouriteShopByKey(SHOP));
        assertNull(customer.getShopByKey(SHOP));
        assertTrue(customer.getShopGroupByKey(group.getId()).containsShop(SHOP));
        // The server's copy agrees: the shop is first in ShopLink and BrowsedShopLink is empty.
        JSONObject state = new JSONObject(server.customerJson(PHONE));
        assertEquals(SHOP, state.getJSONArray("ShopLink").getString(0));
        assertEquals(0, state.getJSONArray("BrowsedShopLink").length());
    }

    @Test
    public void submitOrderThenSyncResetNewAndChanged() throws Exception {
        Shop shop = browse(SHOP);
        assertEquals(1000, run(new SyncOrderTask(null, activity))[0]);           // ResetObject: none yet
        assertEquals(0, customer.getBrowseEntryCount());

        ShopOrder order = new ShopOrder(SHOP);
        // Catch model 1 is dine-in, so no bag fee; the goods are copies so the order never changes
        // the shop's own goods.
        order.setCatchModel(1);
        order.addGoods(shop.getGoodsById(NOODLES).copy());
        order.addGoods(shop.getGoodsById(TEA).copy());
        Object[] r = runJson(new SubmitOrderTask(order, activity));
        assertEquals(1, r[0]);
        String orderId = ((JSONObject) r[1]).getString("OrderID");
        assertEquals(1, ((JSONObject) r[1]).getJSONObject("WxBody").getInt("CallPay")); // unpaid: WeChat pay needed

        // Syncing from the current order op head brings the submitted order into the browse
        // entries.
        assertEquals(1000, run(new SyncOrderTask(customer.getOrderOpHead(), activity))[0]); // NewObject
        assertEquals(1, customer.getBrowseEntryCount());
        ShopOrder synced = customer.getBrowseEntry(0);
        assertEquals(orderId, synced.getOrderId());
        assertEquals("西湖小馆", synced.getShopName());
        // 2600 is noodles 1800 plus tea 800, with no options selected and no bag fee under catch
        // model 1.
        assertEquals(2600, synced.getGoodsPrice());
        assertEquals(2, synced.getGoodsCount());
        assertEquals(1, FoodDataRepository.OrderHelper.getRecentOrders().size());

        assertEquals(1, run(new SyncOrderTask(customer.getOrderOpHead(), activity))[0]); // nothing changed

        Customer.instance = null;                                           // a restart restores it from the database
        // The session id is copied onto the new instance before initialize so the later syncs stay
        // logged in.
        Customer.getInstance().setSessionId(customer.getSessionId());
        customer = Customer.getInstance();
        Customer.initialize();
        assertEquals(orderId, customer.getBrowseEntry(0).getOrderId());
        assertEquals(2, customer.getBrowseEntry(0).getGoodsCount());

        assertTrue(server.markPaid(orderId));                                      // test code only
        get("/Test/SetOrderState?OrderID=" + orderId + "&State=300");            // the shop accepts
        assertEquals(1000, run(new SyncOrderTask(customer.getOrderOpHead(), activity))[0]); // ChangedObject
        assertEquals(1, customer.getBrowseEntryCount());
        // The changed state reaches the existing entry, found by its order id, without adding a
        // second one.
        assertEquals(300, customer.getBrowseEntryByKey(orderId).getState());
    }

    @Test
    public void commonPlacesAddRenameMoveDelete() throws Exception {
        String[] names = {"家", "公司", "学校"};
        // Three places are added in order, so index 0 is the first, 家, whose id is kept as home.
        for (String name : names) {
            CommonPlace p = new CommonPlace();
            p.setName(name);
            p.setLatLng(30.27, 120.15);
            assertEquals(1, run(new AddCommonPlaceTask(p, activity))[0]);
        }
        assertEquals(3, customer.getCommonPlaceCount());
        String home = customer.getCommonPlace(0).getId();

        assertEquals(1, run(new RenameCommonPlaceTask(home, "老家", activity))[0]);
        assertEquals("老家", customer.getCommonPlaceByKey(home).getName());

        assertEquals(1, run(new MoveCommonPlaceTask(0, 2, activity))[0]);          // A B C -> B C A
        assertEquals(home, customer.getCommonPlace(2).getId());
        // The move is also written to the local link chain, in the same order as the in-memory
        // list.
        assertEquals(home, FoodDataRepository.LinkChainHelper.getCommonPlaceChain().get(2));

        // Deleting index 2 removes the moved home place, so its key no longer resolves; the server
        // and the local chain both drop to two entries.
        assertEquals(1, run(new DeleteCommonPlaceTask(2, activity))[0]);
        assertEquals(2, customer.getCommonPlaceCount());
        assertNull(customer.getCommonPlaceByKey(home));
        JSONArray places = new JSONObject(server.customerJson(PHONE)).getJSONArray("CommonPlaces");
        assertEquals(2, places.length());
        assertEquals(2, FoodDataRepository.LinkChainHelper.getCommonPlaceChain().size());
    }

    @Test
    public void suggestionSubmitThenAddItem() {
        Suggestion s = new Suggestion();
        s.setShopId(SHOP);
        s.setContent("少放辣");
        assertEquals(1, run(new SuggestSubmitTask(s, activity))[0]);
        // The submitted object itself is stored at index 0, and the task has set the suggest id
        // used next.
        assertEquals(s, customer.getSuggestion(0));
        assertEquals(1, run(new SuggestItemTask(s.getSuggestId(), "谢谢", activity))[0]);
        // After the reply the suggestion holds two items, and the reply is item 1, prefixed "C: ".
        assertEquals(2, s.getCount());
        assertEquals("C: 谢谢", s.getItem(1));
        Customer.instance = null;                                           // the stored row keeps both items
        assertEquals(2, Customer.getInstance().getSuggestionByKey(s.getSuggestId()).getCount());
        assertTrue(server.customerJson(PHONE).contains("C: 谢谢"));
    }

    @Test
    public void errorRepliesReachTheCallbackCodes() {
        Object[] r = run(new BrowseShopTask("5e00000000000000000000ff", activity)); // Result Error
        assertEquals(-1, r[0]);
        assertFalse(((String) r[1]).isEmpty());
        // A failed browse adds nothing to the browse list.
        assertEquals(0, customer.getShopCount());

        customer.setSessionId("00000000000000000000000000000000");                  // SessionError
        r = run(new SyncOrderTask(null, activity));
        assertEquals(-1, r[0]);
        assertEquals("登录已失效", r[1]);
        // The same session error gives code -1 for the sync but 0 for the rename, each with the
        // same message.
        r = run(new RenameCommonPlaceTask("x", "y", activity));
        assertEquals(0, r[0]);
        assertEquals("登录已失效", r[1]);

        // The server address is read from the epcr.server property; appending an unknown path
        // gives an HTTP 404, and finally restores it so later requests reach the server again.
        String base = System.getProperty("epcr.server");
        System.setProperty("epcr.server", base + "/nothing");                       // HTTP 404: status 0
        try {
            r = run(new BrowseShopTask(SHOP, activity));
        } finally {
            System.setProperty("epcr.server", base);
        }
        assertEquals(0, r[0]);
        assertTrue(((String) r[1]).contains("404"));
    }

    @Test
    public void httpHelperMapsEveryFixedHostToTheLoopbackServer() {
        String base = HttpHelper.baseUrl();
        // The base is always the loopback address with the server's port.
        assertTrue(base.startsWith("http://127.0.0.1:"));
        // resolve swaps scheme and host for the base and percent-encodes query values as UTF-8,
        // writing a space as %20, '+' as %2B and a lone '%' as %25.
        assertEquals(base + "/Customer/SubmitOrder?SessionID=a&OrderCar=%7B%22ShopID%22%3A%22x%22%2C%22Tips%22%3A%22%E5%B0%91%20%2B%22%7D",
                HttpHelper.resolve("https://203.0.113.10/Customer/SubmitOrder?SessionID=a&OrderCar={\"ShopID\":\"x\",\"Tips\":\"少 +\"}"));
        assertEquals(base + "/Customer/RenameCommonPlace?NewName=%E5%AE%B6%25",
                HttpHelper.resolve("https://203.0.113.1/Customer/RenameCommonPlace?NewName=家%"));
        // A path with no query keeps its path unchanged under the new base.
        assertEquals(base + "/shop/5e01.png", HttpHelper.resolve("http://cdn.demo-store.example/shop/5e01.png"));
        assertEquals(base + "/Images/Goods/1.png", HttpHelper.resolve("http://site.demo-store.example/Images/Goods/1.png"));
        // A '%' that already starts an escape, as in %2F, is kept and not encoded again.
        assertEquals(base + "/x?Token=a%2Fb", HttpHelper.resolve("https://203.0.113.10/x?Token=a%2Fb"));
    }

    /** Goods 1800 with bag 100; size large +500, extra egg +200 / meat +400. */
    static Goods noodles() throws Exception {
        Goods g = new Goods();
        g.setId(NOODLES);
        // fromJson reads the goods from JSON shaped like the server's reply; tag Type 2 becomes a
        // single choice with a Default index, Type 3 a multiple choice.
        g.fromJson(new JSONObject("{\"GoodsName\":\"片儿川\",\"Price\":1800,\"BagPrice\":100,\"State\":200,\"Tags\":["
                + "{\"Type\":2,\"SoTag\":\"size\",\"Title\":\"份量\",\"Default\":0,\"Units\":[{\"Name\":\"常规\",\"Price\":0},{\"Name\":\"大份\",\"Price\":500}]},"
                + "{\"Type\":3,\"SmTag\":\"extra\",\"Title\":\"加料\",\"Units\":[{\"Name\":\"加蛋\",\"Price\":200},{\"Name\":\"加肉\",\"Price\":400}]}]}"));
        return g;
    }

    static Goods withOptions(Goods shopGoods, int size, boolean egg, boolean meat) {
        // The options are set on a copy, so the shop goods keep count 0 and their own selection;
        // size picks the single-tag unit, egg and meat set the two multi-tag units.
        Goods g = shopGoods.copy();
        ((unnamed.SingleTag) g.getTag(0)).select(size);
        ((unnamed.MultiTag) g.getTag(1)).setSelected(0, egg);
        ((unnamed.MultiTag) g.getTag(1)).setSelected(1, meat);
        return g;
    }

    @Test
    public void shopOrderPriceRules() throws Exception {
        Goods shopGoods = noodles();
        ShopOrder order = new ShopOrder(SHOP);
        order.setCatchModel(3);                                             // take-away: bags count
        order.addGoods(withOptions(shopGoods, 1, true, false));            // 1800 + 500 + 200
        order.addGoods(withOptions(shopGoods, 1, true, false));            // same options: count 2
        order.addGoods(withOptions(shopGoods, 0, false, true));            // other options: own line
        assertEquals(2, order.getGoodsCount());
        assertEquals(3, order.countGoods(NOODLES));
        // Lines with equal options merge: two of 2500 (1800 + 500 + 200) and one of 2200 (1800 +
        // 400) give 7200.
        assertEquals(2500 * 2 + 2200, order.getGoodsPrice());
        // Take-away charges the 100 bag per piece: three pieces give 300.
        assertEquals(300, order.getBagPrice());
        assertEquals(0, shopGoods.getCount());                              // the shop's goods stay untouched

        // toString gives the order car JSON, in which the single tag carries its Default index and
        // the multi tag 0/1 flags per unit.
        JSONObject car = new JSONObject(order.toString());
        JSONArray tags = car.getJSONArray("Goods").getJSONObject(0).getJSONArray("Tags");
        assertEquals(1, tags.getJSONObject(0).getInt("Default"));
        assertEquals("[1,0]", tags.getJSONObject(1).getJSONArray("Units").toString());
        assertEquals(2, car.getJSONArray("Goods").getJSONObject(0).getInt("Count"));

        // removeGoods finds the line by its options and lowers its count by one: price falls by
        // 2500 and the bag fee by 100.
        assertTrue(order.removeGoods(withOptions(shopGoods, 1, true, false)));
        assertEquals(2500 + 2200, order.getGoodsPrice());
        assertEquals(200, order.getBagPrice());
        assertTrue(order.removeGoods(withOptions(shopGoods, 0, false, true)));
        // The 2200 line is gone after one removal, so a second removal finds no match and returns
        // false.
        assertFalse(order.removeGoods(withOptions(shopGoods, 0, false, true)));
        assertEquals(1, order.getGoodsCount());
        assertEquals(2500, order.getGoodsPrice());

        order.setCatchModel(1);                                             // dine-in: no bag fee
        // recomputeBagPrice applies the new catch model to the pieces in the order, giving 0 under
        // dine-in.
        order.recomputeBagPrice();
        assertEquals(0, order.getBagPrice());
        // The added goods merge into the remaining 2500 line, now count 2, and add no bag fee
        // under dine-in.
        order.addGoods(withOptions(shopGoods, 1, true, false));
        assertEquals(0, order.getBagPrice());
        assertEquals(5000, order.getGoodsPrice());
        order.setCatchModel(2);
        // Catch model 2 charges bags again: two pieces at 100 give 200.
        order.recomputeBagPrice();
        assertEquals(200, order.getBagPrice());
    }
}
