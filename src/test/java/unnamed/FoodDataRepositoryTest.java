/*
 * Exercises FoodDataRepository against its Room database under Robolectric, in the order the app's
 * tasks call it. Small helpers build shop and order JSON from single-quoted text and rebuild a
 * list's expected order. Each test writes through the repository's import, save and add methods,
 * then reads back through the helper getters and DAOs. It checks both the stored fields and the
 * linked-id chains that keep shops, goods, groups and common places in order. The first test also
 * closes and reopens the database, so its assertions read what survived on disk.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data layer on the real Room database, opened by App.onCreate, through FoodDataRepository
 * the way the app's tasks call it.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodDataRepositoryTest {

    /**
     * Swaps every single quote for a double quote, so fixtures need no escaping inside Java
     * strings. A parse error becomes an AssertionError, so the test fails without each caller
     * declaring JSONException. Any apostrophe meant as text would be swapped too.
     */
    private static JSONObject json(String text) {
        try {
            return new JSONObject(text.replace('\'', '"'));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Same quote swap and failure rule as json, for array text.
     */
    private static JSONArray array(String text) {
        try {
            return new JSONArray(text.replace('\'', '"'));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** A shop detail as BrowseShop / RegetBrowsedShop send it: two goods groups, three goods. */
    private static JSONObject shop(String id, String name, String groupLink, String goodsLink) {
        // groupLink and goodsLink are spliced in raw, so callers pass array text such as
        // "['gB','gA']". The group contents stay fixed whatever the links say: gA holds g2, and gB
        // holds g3 then g1. Latitude and Longitude are sent as strings.
        return json("{'ShopID':'" + id + "','ShopName':'" + name + "','Version':'v1','State':200,"
                + "'OwnerPhone':'13800000000','Telephone':'0571-1','CityStreet':'West Lake','Position':'No. 1',"
                + "'Latitude':'30.274','Longitude':'120.155','OpenTime':'9-21','Announcement':'hi',"
                + "'ExAddressEnable':1,'GoodsGroupLink':" + groupLink + ",'GoodsGroup':{"
                + "'gA':{'Version':'va','GroupName':'Soup','GoodsLink':['g2']},"
                + "'gB':{'Version':'vb','GroupName':'Hot','GoodsLink':['g3','g1']}},"
                + "'GoodsLink':" + goodsLink + ",'Goods':{"
                + "'g1':{'Version':'1','State':200,'GoodsName':'Beef','Price':1800,'BagPrice':100,"
                + "'IconStamp':'i1','Taste':'hot','Material':'beef','Describe':'d1','Tags':[]},"
                + "'g2':{'Version':'1','State':200,'GoodsName':'Tofu','Price':900,'BagPrice':0,"
                + "'IconStamp':'i2','Taste':'mild','Material':'soy','Describe':'d2','Tags':[]},"
                + "'g3':{'Version':'1','State':200,'GoodsName':'Rice','Price':200,'BagPrice':0,"
                + "'IconStamp':'i3','Taste':'','Material':'rice','Describe':'d3','Tags':[]}}}");
    }

    private static JSONObject order(String id, int state) {
        // OutNumber becomes "A" plus the id, so order("o1", 200) has orderNo "Ao1". One goods line
        // of 2 at 1800 matches GoodsPrice 3600. Every order shares one OrderTime and ShopID, and
        // only the id and State vary.
        return json("{'_id':'" + id + "','ShopID':'s1','ShopName':'Noodles','OutNumber':'A" + id + "',"
                + "'OrderTime':'2026-12-01 12:00:00','State':" + state + ",'CatchModel':1,"
                + "'Goods':[{'GoodsID':'g1','Count':2,'Price':1800,'BagPrice':100,'Tags':[]}],"
                + "'GoodsPrice':3600,'BagPrice':100,'PeiSongFee':500,'ReceiveAddressID':'a1','Tips':'no chili'}");
    }

    private static String at(List<String> order, int index) {
        // An index outside the list gives the text "null", not a null reference, and that text is
        // passed as the missing neighbour.
        return index < 0 || index >= order.size() ? "null" : order.get(index);
    }

    /**
     * Moves a common place from one index to another with the ids MoveCommonPlaceTask takes from
     * the customer's list, called as the task calls it, then moves it in the expected list.
     */
    private static void move(List<String> order, int from, int to) {
        // Neighbours at the old position, read before the list changes.
        String current = order.get(from);
        String previous = at(order, from - 1);
        String next = at(order, from + 1);
        // The target neighbours depend on direction. Moving down, the item ends up after
        // order[to], so that is its new previous. Moving up, it ends up before order[to]. For
        // example, move(1,3) on A,B,C,D,E gives current B, previous A, next C, targetPrevious D
        // and targetNext E, which yields A,C,D,B,E.
        String targetPrevious = from < to ? at(order, to) : at(order, to - 1);
        String targetNext = from < to ? at(order, to + 1) : at(order, to);
        // The arguments go current, next, previous, targetNext, targetPrevious, with next before
        // previous.
        assertTrue(FoodDataRepository.addCommonPlaceLinks(current, next, previous, targetNext, targetPrevious));
        order.add(to, order.remove(from));
        // The whole chain is compared after each move, so a broken link fails at the move that
        // caused it.
        assertEquals("after moving " + current + " to " + to, order, FoodDataRepository.LinkChainHelper.getCommonPlaceChain());
    }

    /**
     * Linear scan of every stored shop. Returns the first row whose a equals id, or null.
     */
    private static ShopEntity shopRow(String id) {
        for (Object o : FoodDataRepository.ShopHelper.getShops()) {
            if (((ShopEntity) o).a.equals(id)) return (ShopEntity) o;
        }
        return null;
    }

    private static CommonPlaceEntity placeRow(String id) {
        // Reads straight from the DAO rather than through CommonPlaceHelper.
        return FoodDataRepository.getCommonPlaceDao().getById(id);
    }

    @Test
    public void shopsWithGoodsAndGroupsAreSavedAndReadBackInLinkedOrder() {
        // App.onCreate opened the database (Customer read it), in this test's fresh data dir.
        assertNotNull(FoodDataRepository.getDatabase());
        // The database file is named RoomDB.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("RoomDB").exists());

        // BrowseShopTask: each browsed shop is pushed before the current first one.
        assertTrue(FoodDataRepository.importShopDetail("s1", null, shop("s1", "Noodles", "['gB','gA']", "['g3','g1','g2']")));
        // s1 is passed as the current first, so s2 goes in front of it.
        assertTrue(FoodDataRepository.importShopDetail("s2", "s1", shop("s2", "Dumplings", "['gA']", "['g2']")));
        assertEquals(Arrays.asList("s2", "s1"), FoodDataRepository.LinkChainHelper.getBrowseShopChain());

        // RefreshShopTask: s1 (after s2, last) moves to the front; its goods order is rewritten
        // over the stored pairs.
        assertTrue(FoodDataRepository.stageShopDetail("s1", "s2", null, null, "s2", shop("s1", "Noodles 2", "['gA','gB']", "['g2','g3']")));

        // Reopened on the same file: Room checks the schema and identity hash again.
        FoodDataRepository.getDatabase().close();
        // Reopening proves the staged refresh was written to the file, not just held in memory.
        FoodDataRepository.init();

        // The staged refresh moved s1 from last to first.
        assertEquals(Arrays.asList("s1", "s2"), FoodDataRepository.LinkChainHelper.getBrowseShopChain());
        // The refreshed shop's link lists replace the old ones: gB,gA became gA,gB, and g3,g1,g2
        // became g2,g3.
        assertEquals(Arrays.asList("gA", "gB"), FoodDataRepository.ShopHelper.getLinkedIds("s1", "GoodsGroupLink"));
        assertEquals(Arrays.asList("g2", "g3"), FoodDataRepository.ShopHelper.getLinkedIds("s1", "GoodsLink"));
        // A group's own chain comes from its GoodsLink inside the group, so gB still lists g3 then
        // g1.
        assertEquals(Arrays.asList("g3", "g1"), FoodDataRepository.GoodsGroupHelper.getGroupLinkChain("s1", "gB"));
        // Refreshing s1 leaves s2's goods list untouched.
        assertEquals(Arrays.asList("g2"), FoodDataRepository.ShopHelper.getLinkedIds("s2", "GoodsLink"));

        ShopEntity s1 = shopRow("s1");
        // The name comes from the refreshed detail. The coordinates below were parsed from the
        // string fields.
        assertEquals("Noodles 2", s1.c);
        assertEquals(200, s1.e);
        assertEquals(30.274, s1.m, 1e-9);
        assertEquals(120.155, s1.n, 1e-9);
        assertEquals(1, s1.o);
        // Only two shops exist, so the refresh updated s1's row instead of adding one.
        assertEquals(2, FoodDataRepository.ShopHelper.getShops().size());

        List<?> groups = FoodDataRepository.GoodsGroupHelper.findGoodsGroups("s1");
        assertEquals(2, groups.size());
        List<Goods> goods = FoodDataRepository.getGoodsDao().getByShopId("s1");
        // Three goods rows follow the Goods map, even though the refreshed GoodsLink names only
        // two.
        assertEquals(3, goods.size());
        for (Goods g : goods) {
            if (g.id.equals("g1")) {
                assertEquals("Beef", g.name);
                assertEquals(1800, g.price);
                assertEquals(100, g.bagPrice);
                // IconStamp is stored as iconPath.
                assertEquals("i1", g.iconPath);
            }
        }
    }

    @Test
    public void ordersAreSavedUpdatedAndReadNewestFirst() {
        // SyncOrderTask: clear, then save the server's list.
        FoodDataRepository.OrderHelper.clearOrders();
        // Both orders start with State 100.
        assertTrue(FoodDataRepository.OrderHelper.saveOrders(new JSONArray().put(order("o1", 100)).put(order("o2", 100))));
        // A later sync brings o1 paid: the row is replaced, not added.
        assertTrue(FoodDataRepository.OrderHelper.saveOrders(new JSONArray().put(order("o1", 200))));

        // o2 stays first even though o1 was written later, so the order does not follow the last
        // write.
        List<?> orders = FoodDataRepository.OrderHelper.getRecentOrders();
        assertEquals(2, orders.size());
        OrderEntity newest = (OrderEntity) orders.get(0);
        OrderEntity o1 = (OrderEntity) orders.get(1);
        assertEquals("o2", newest.orderId);
        assertEquals("o1", o1.orderId);
        assertEquals(200, o1.state);
        assertEquals("Ao1", o1.orderNo);
        assertEquals("s1", o1.shopId);
        assertEquals(3600, o1.goodsPrice);
        assertEquals(500, o1.peiSongFee);
        assertEquals("a1", o1.receiveAddressId);
        // The goods list is kept as JSON text in goodsStr and parsed back here.
        assertEquals("g1", Logger.getString(Logger.getObject(Logger.parseArray(o1.goodsStr), 0), "GoodsID"));

        // Only the latest 20 come back.
        JSONArray many = new JSONArray();
        // Adds o10 to o30, which is 21 orders, making 23 rows with o1 and o2.
        for (int i = 10; i < 31; i++) many.put(order("o" + i, 100));
        FoodDataRepository.OrderHelper.saveOrders(many);
        orders = FoodDataRepository.OrderHelper.getRecentOrders();
        assertEquals(20, orders.size());
        // Of the 23 rows, 20 come back, and o30 is first.
        assertEquals("o30", ((OrderEntity) orders.get(0)).orderId);

        // An empty array saves nothing and returns false.
        assertFalse(FoodDataRepository.OrderHelper.saveOrders(new JSONArray()));
        FoodDataRepository.OrderHelper.clearOrders();
        assertTrue(FoodDataRepository.OrderHelper.getRecentOrders().isEmpty());
    }

    @Test
    public void commonPlacesAreAddedRenamedMovedAndDeleted() {
        // The common-place chain starts empty.
        assertTrue(FoodDataRepository.LinkChainHelper.getCommonPlaceChain().isEmpty());
        List<String> order = new ArrayList<>();
        for (String id : new String[]{"A", "B", "C", "D", "E"}) {
            // Each place is appended at the tail with a null pin.
            assertTrue(FoodDataRepository.CommonPlaceHelper.addCommonPlace(id, "v1", "Place " + id, null, 30.1, 120.2));
            order.add(id);
        }
        assertEquals(order, FoodDataRepository.LinkChainHelper.getCommonPlaceChain());

        // RenameCommonPlaceTask
        assertTrue(FoodDataRepository.CommonPlaceHelper.updateCommonPlace("C", "Office", "v2"));
        // The rename changes the name and version but keeps the coordinates.
        assertEquals("Office", placeRow("C").c);
        assertEquals("v2", placeRow("C").b);
        assertEquals(30.1, placeRow("C").e, 1e-9);

        // MoveCommonPlaceTask: down, last to first, first down, to the end, adjacent up.
        move(order, 1, 3);
        move(order, 4, 0);
        move(order, 0, 2);
        move(order, 1, 4);
        move(order, 2, 1);
        // The five moves trace A,B,C,D,E to A,C,D,B,E, then E,A,C,D,B, then A,C,E,D,B, then
        // A,E,D,B,C, and finally A,D,E,B,C.
        assertEquals(Arrays.asList("A", "D", "E", "B", "C"), FoodDataRepository.LinkChainHelper.getCommonPlaceChain());

        // A place added after a move to the end follows the moved one.
        FoodDataRepository.CommonPlaceHelper.addCommonPlace("F", "v1", "Place F", "pin", 30.2, 120.3);
        // F goes after C, the tail since move(1,4).
        order.add("F");
        assertEquals(order, FoodDataRepository.LinkChainHelper.getCommonPlaceChain());

        // DeleteCommonPlaceTask: the first, a middle and the last place.
        assertTrue(FoodDataRepository.CommonPlaceHelper.updateCommonPlaceLinks(null, "A"));
        assertTrue(FoodDataRepository.CommonPlaceHelper.updateCommonPlaceLinks("D", "E"));
        assertTrue(FoodDataRepository.CommonPlaceHelper.updateCommonPlaceLinks("C", "F"));
        assertEquals(Arrays.asList("D", "B", "C"), FoodDataRepository.LinkChainHelper.getCommonPlaceChain());
        // Deleting also removes the row, not only its link.
        assertNull(placeRow("A"));
        assertEquals(3, FoodDataRepository.CommonPlaceHelper.getCommonPlaces().size());
        FoodDataRepository.CommonPlaceHelper.addCommonPlace("G", "v1", "Place G", "", 0, 0);
        // G is appended after C, the tail once F is gone.
        assertEquals(Arrays.asList("D", "B", "C", "G"), FoodDataRepository.LinkChainHelper.getCommonPlaceChain());
    }

    @Test
    public void suggestionsAreAddedAndSavedAgain() {
        // SuggestItemTask saves the whole suggestion again after each new item.
        assertTrue(FoodDataRepository.addSuggest("u1", "s1", "2026-12-01 10:00:00", "too salty"));
        assertTrue(FoodDataRepository.addSuggest("u2", "s2", "2026-12-02 10:00:00", "late"));
        // Saving u1 again with new text replaces the row, so there are still two suggestions.
        assertTrue(FoodDataRepository.addSuggest("u1", "s1", "2026-12-01 10:00:00", "too salty\nC: thanks"));

        List<?> suggests = FoodDataRepository.SuggestHelper.getSuggests();
        assertEquals(2, suggests.size());
        for (Object o : suggests) {
            SuggestEntity s = (SuggestEntity) o;
            if (s.a.equals("u1")) {
                assertEquals("s1", s.b);
                assertEquals("too salty\nC: thanks", s.d);
            }
        }
    }

    @Test
    public void clearAllEmptiesEveryTable() {
        // Seeds every table, plus the Customer version and the privacy preference, so each can be
        // checked as cleared.
        FoodDataRepository.importShopDetail("s1", null, shop("s1", "Noodles", "['gB','gA']", "['g3','g1','g2']"));
        FoodDataRepository.saveShopGroupWithLinks("sg1", json("{'Version':'1','ShopGroupName':'Lunch','Color':'#f00','Points':'','ShopLink':['s1']}"));
        FoodDataRepository.ExAddressHelper.saveExAddressList("s1", array("[{'_id':'x1','Type':0,'Address':'Gate','Price':200}]"));
        FoodDataRepository.OrderHelper.saveOrders(new JSONArray().put(order("o1", 200)));
        FoodDataRepository.CommonPlaceHelper.addCommonPlace("A", "v1", "Home", "", 30.1, 120.2);
        FoodDataRepository.addSuggest("u1", "s1", "2026-12-01 10:00:00", "ok");
        Customer.getInstance().setVersion("cv1");
        FoodDataRepository.AppPrefs.getInstance().setPrivacyPolicy(true);
        // These reads confirm the seeded data exists before clearing.
        assertEquals(1, FoodDataRepository.ExAddressHelper.getExAddresses("s1").size());
        assertEquals(Arrays.asList("s1"), FoodDataRepository.ShopGroupHelper.getShopGroupChain("sg1"));

        // PageSelf's clear cache.
        FoodDataRepository.clearAll();
        FoodDataRepository.AppPrefs.clearPrefs();

        // Together, clearAll and clearPrefs reset the Customer version to "" and the privacy flag
        // to false.
        assertEquals("", Customer.getInstance().getVersion());
        assertFalse(FoodDataRepository.AppPrefs.getInstance().getPrivacyPolicy());
        assertTrue(FoodDataRepository.ShopHelper.getShops().isEmpty());
        assertTrue(FoodDataRepository.GoodsHelper.getGoods().isEmpty());
        assertTrue(FoodDataRepository.GoodsGroupHelper.getGoodsGroups().isEmpty());
        assertTrue(FoodDataRepository.GoodsGroupHelper.getGoodsGroupLinks().isEmpty());
        assertTrue(FoodDataRepository.ShopHelper.getShopLinks().isEmpty());
        assertTrue(FoodDataRepository.ShopGroupHelper.getShopGroups().isEmpty());
        assertTrue(FoodDataRepository.ShopGroupHelper.getShopGroupChain("sg1").isEmpty());
        assertTrue(FoodDataRepository.LinkChainHelper.getBrowseShopChain().isEmpty());
        assertTrue(FoodDataRepository.LinkChainHelper.getShopGroupChain().isEmpty());
        assertTrue(FoodDataRepository.ExAddressHelper.getExAddresses("s1").isEmpty());
        assertTrue(FoodDataRepository.OrderHelper.getRecentOrders().isEmpty());
        assertTrue(FoodDataRepository.CommonPlaceHelper.getCommonPlaces().isEmpty());
        assertTrue(FoodDataRepository.LinkChainHelper.getCommonPlaceChain().isEmpty());
        assertTrue(FoodDataRepository.SuggestHelper.getSuggests().isEmpty());
    }
}
