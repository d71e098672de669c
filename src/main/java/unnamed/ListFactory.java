/*
 * Rebuilds the in-memory DataSource lists from stored entities. Each builder indexes its rows by
 * id in a HashMap and then walks the stored chain of ids, so the result follows chain order. Chain
 * ids with no stored row are skipped, and stored rows whose id is not in the chain are left out.
 * Shops, shop groups and suggestions are turned back into server-style JSON and parsed by their
 * model classes, with shopJson pulling a shop's groups, goods and ExAddress rows through
 * FoodDataRepository; common places are filled through setters.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds Customer's lists from the Room rows at start, in the order of the stored link chains.
 */
public final class ListFactory {
    private ListFactory() {
    }

    /** Shops in the order of chainIds (List of String), each rebuilt with its goods from the DB. */
    public static DataSource createShopSource(List chainIds, List shopEntities) {
        DataSource source = new DataSource();
        // When either list is null the result is an empty source, not an exception.
        if (chainIds == null || shopEntities == null) {
            return source;
        }
        // The rows are indexed by id (field a), so each chain id finds its row with one lookup;
        // for a duplicate id the last row wins.
        Map<String, ShopEntity> rows = new HashMap<>();
        for (Object o : shopEntities) {
            ShopEntity e = (ShopEntity) o;
            rows.put(e.a, e);
        }
        // For example, chain [s2, s1] with rows for s1 and s3 yields only s1: s2 has no row and s3
        // is not in the chain.
        for (Object o : chainIds) {
            String id = (String) o;
            ShopEntity e = rows.get(id);
            if (e == null) {
                continue;
            }
            Shop shop = new Shop();
            shop.setShopId(id);
            shop.fromJson(shopJson(e));
            source.put(id, shop);
        }
        return source;
    }

    /** The shop detail JSON (as the server sends it) of one stored shop. */
    static JSONObject shopJson(ShopEntity e) {
        // Each put copies one stored column under the key name that the detail JSON uses.
        JSONObject shop = new JSONObject();
        Logger.put(shop, "ShopID", e.a);
        Logger.put(shop, "OwnerPhone", e.b);
        Logger.put(shop, "ShopName", e.c);
        Logger.put(shop, "Version", e.d);
        Logger.put(shop, "State", e.e);
        Logger.put(shop, "ExAddressOpHead", e.f);
        Logger.put(shop, "IconStamp", e.j);
        Logger.put(shop, "CityStreet", e.k);
        Logger.put(shop, "Position", e.l);
        Logger.put(shop, "Latitude", e.m);
        Logger.put(shop, "Longitude", e.n);
        Logger.put(shop, "ExAddressEnable", e.o);
        Logger.put(shop, "OpenTime", e.p);
        Logger.put(shop, "Announcement", e.q);
        Logger.put(shop, "Telephone", e.r);

        String id = e.a;
        // The order of the groups lives only in this array from the stored chain, while the
        // GoodsGroup object holds the groups keyed by their id (g.b).
        JSONArray groupLink = new JSONArray(FoodDataRepository.ShopHelper.getLinkedIds(id, "GoodsGroupLink"));
        JSONObject groups = new JSONObject();
        for (Object o : FoodDataRepository.GoodsGroupHelper.findGoodsGroups(id)) {
            GoodsGroupEntity g = (GoodsGroupEntity) o;
            JSONObject group = new JSONObject();
            Logger.put(group, "Version", g.c);
            Logger.put(group, "GroupName", g.d);
            // Each group's own goods chain, looked up by the shop id and the group id.
            Logger.put(group, "GoodsLink", new JSONArray(FoodDataRepository.GoodsGroupHelper.getGroupLinkChain(id, g.b)));
            Logger.put(groups, g.b, group);
        }
        Logger.put(shop, "GoodsGroupLink", groupLink);
        Logger.put(shop, "GoodsGroup", groups);

        JSONArray goodsLink = new JSONArray(FoodDataRepository.ShopHelper.getLinkedIds(id, "GoodsLink"));
        JSONObject goods = new JSONObject();
        // Every goods row of the shop goes into Goods keyed by id; their order is carried only by
        // the GoodsLink array.
        List<Goods> goodsRows = FoodDataRepository.getGoodsDao().getByShopId(id);
        for (Goods g : goodsRows) {
            JSONObject item = new JSONObject();
            Logger.put(item, "Version", g.version);
            Logger.put(item, "State", g.state);
            Logger.put(item, "GoodsName", g.name);
            Logger.put(item, "Price", g.price);
            Logger.put(item, "BagPrice", g.bagPrice);
            Logger.put(item, "IconStamp", g.iconPath);
            Logger.put(item, "Taste", g.taste);
            Logger.put(item, "Material", g.material);
            Logger.put(item, "Describe", g.describe);
            Logger.put(item, "MakeTime", g.makeTime);
            Logger.put(item, "Tags", g.tags);
            Logger.put(goods, g.id, item);
        }
        Logger.put(shop, "GoodsLink", goodsLink);
        Logger.put(shop, "Goods", goods);

        // The addresses are indexed by id first because ExAddress is an array written in the order
        // of the stored address chain; chain ids with no stored address are dropped.
        Map<String, ResultItem> points = new HashMap<>();
        for (Object o : FoodDataRepository.ExAddressHelper.getExAddresses(id)) {
            ResultItem r = (ResultItem) o;
            points.put(r.a, r);
        }
        JSONArray exAddresses = new JSONArray();
        for (Object o : FoodDataRepository.ExAddressHelper.getExAddressChain(id)) {
            ResultItem r = points.get((String) o);
            if (r == null) {
                continue;
            }
            JSONObject a = new JSONObject();
            Logger.put(a, "_id", r.a);
            Logger.put(a, "Type", r.c);
            Logger.put(a, "Address", r.d);
            Logger.put(a, "Price", r.e);
            exAddresses.put(a);
        }
        Logger.put(shop, "ExAddress", exAddresses);
        return shop;
    }

    /** The "全部" pseudo group first, then the stored groups in chain order, keyed by id. */
    public static DataSource createShopGroupSource() {
        DataSource source = new DataSource();
        ShopGroup sg = new ShopGroup();
        // The pseudo group has no stored row and no id, so it is keyed by getKey() and put before
        // any stored group.
        sg.setName("全部");
        sg.setLabel("全部");
        source.put(sg.getKey(), sg);

        Map<String, ShopGroupEntity> rows = new HashMap<>();
        for (Object o : FoodDataRepository.ShopGroupHelper.getShopGroups()) {
            ShopGroupEntity e = (ShopGroupEntity) o;
            rows.put(e.a, e);
        }
        // Walks the stored group chain so the groups follow its order; ids without a stored group
        // are skipped.
        for (Object o : FoodDataRepository.LinkChainHelper.getShopGroupChain()) {
            String id = (String) o;
            ShopGroupEntity e = rows.get(id);
            if (e == null) {
                continue;
            }
            JSONObject json = new JSONObject();
            Logger.put(json, "ShopGroupID", e.a);
            Logger.put(json, "Version", e.b);
            Logger.put(json, "ShopGroupName", e.c);
            Logger.put(json, "Color", e.d);
            Logger.put(json, "Points", e.e);
            // Each group's member shops come from its own chain and are written as the ShopLink
            // array.
            Logger.put(json, "ShopLink", new JSONArray(FoodDataRepository.ShopGroupHelper.getShopGroupChain(id)));
            ShopGroup group = new ShopGroup();
            group.setId(id);
            group.fromJson(json);
            source.put(id, group);
        }
        return source;
    }

    /** The stored common places in chain order, keyed by id. */
    public static DataSource createCommonPlaceSource() {
        DataSource source = new DataSource();
        Map<String, CommonPlaceEntity> rows = new HashMap<>();
        for (Object o : FoodDataRepository.CommonPlaceHelper.getCommonPlaces()) {
            CommonPlaceEntity e = (CommonPlaceEntity) o;
            rows.put(e.a, e);
        }
        // Places follow the stored chain, and ids with no stored place are skipped.
        for (Object o : FoodDataRepository.LinkChainHelper.getCommonPlaceChain()) {
            String id = (String) o;
            CommonPlaceEntity e = rows.get(id);
            if (e == null) {
                continue;
            }
            CommonPlace place = new CommonPlace();
            place.setKey(id);
            place.setName(e.c);
            place.setVersion(e.b);
            // The columns e and f are passed together as the place's coordinates.
            place.setLatLng(e.e, e.f);
            source.put(id, place);
        }
        return source;
    }

    /** Suggestions in the order of chainIds, keyed by id. */
    public static DataSource createSuggestionSource(List chainIds, List suggestEntities) {
        DataSource source = new DataSource();
        if (chainIds == null || suggestEntities == null) {
            return source;
        }
        Map<String, SuggestEntity> rows = new HashMap<>();
        for (Object o : suggestEntities) {
            SuggestEntity e = (SuggestEntity) o;
            rows.put(e.a, e);
        }
        // Same chain walk as the shops: a missing row skips the id, and rows outside the chain are
        // left out.
        for (Object o : chainIds) {
            String id = (String) o;
            SuggestEntity e = rows.get(id);
            if (e == null) {
                continue;
            }
            JSONObject json = new JSONObject();
            // The id is written under both _id and SuggestID before updateFromJson reads the JSON.
            Logger.put(json, "_id", e.a);
            Logger.put(json, "SuggestID", e.a);
            Logger.put(json, "ShopID", e.b);
            Logger.put(json, "Date", e.c);
            Logger.put(json, "Content", e.d);
            Suggestion s = new Suggestion();
            s.setSuggestId(id);
            s.updateFromJson(json);
            source.put(id, s);
        }
        return source;
    }
}
