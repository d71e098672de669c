/*
 * Holds one shop's summary and, after fromJson, its delivery points, goods groups and goods, all
 * read from backend JSON. fromJson first applies updateFromJson to the summary fields. It then
 * rebuilds each list only when that list's array is present, and it reuses earlier group and goods
 * objects by id, so their earlier state carries over. Index lookups return null out of range
 * instead of throwing, and getGroup(-1) gives the list of all goods. getDistance and isCollected
 * read the Customer singleton. Many getters are aliases that return the same field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A shop: the summary shown in lists and, once browsed, its detail (goods groups, goods,
 * delivery points). JSON per the backend contract: ShopID, ShopName, Version, State (200 = open),
 * IconStamp, ..., ExAddress, GoodsGroupLink/GoodsGroup, GoodsLink/Goods.
 */
public class Shop {
    public String shopId;
    public String name;
    public String version;
    public int state;
    public String iconStamp;
    public String ownerPhone;
    public String telephone;
    public String cityStreet;
    public String position;
    public double latitude;
    public double longitude;
    public String openTime;
    public String announcement;
    public int exAddressEnable;
    public int deliverable;
    public int basePrice;
    public int deliveryFee;
    public int priceStyle;
    public String exAddressOpHead;

    /**
     * Replaced by a new list whenever fromJson finds an ExAddress array. Elements that are not
     * objects are skipped.
     */
    public List<ShopAddress> exAddresses = new ArrayList<>();
    /**
     * groupIds and groups are parallel, so groups.get(i) belongs to groupIds.get(i). fromJson
     * replaces both together.
     */
    public List<String> groupIds = new ArrayList<>();
    public List<BaseListSource> groups = new ArrayList<>();
    /**
     * goodsIds keeps the order of GoodsLink, and goods maps each of those ids to its Goods.
     * fromJson replaces both together.
     */
    public List<String> goodsIds = new ArrayList<>();
    public Map<String, Goods> goods = new HashMap<>();
    /**
     * The group returned by getGroup(-1), refilled from the whole GoodsLink array on each fromJson
     * that has one.
     */
    public BaseListSource allGoods = new BaseListSource();
    /**
     * Filled only by addQuestionnaire; fromJson leaves it untouched.
     */
    public List<Questionnaire> questionnaires = new ArrayList<>();

    public Shop() {
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getId() {
        return shopId;
    }

    /** The image file name: the shop id. */
    public String getImageId() {
        return shopId;
    }

    public String getImageDir() {
        return shopId;
    }

    /** Reads the shop detail: the summary fields, delivery points, goods groups and goods. */
    public void fromJson(JSONObject o) {
        // A null object leaves the shop unchanged.
        if (o == null) {
            return;
        }
        updateFromJson(o);

        // When getArray gives null, the current delivery points stay. An empty array clears them.
        JSONArray ex = JsonHelper.getArray(o, "ExAddress");
        if (ex != null) {
            exAddresses = new ArrayList<>();
            for (int i = 0; i < ex.length(); i++) {
                JSONObject a = ex.optJSONObject(i);
                if (a != null) {
                    ShopAddress address = new ShopAddress();
                    address.fromJson(a);
                    exAddresses.add(address);
                }
            }
        }

        // Example: old groupIds [g1,g2] and link [g2,g3] give groups [the old g2 object refreshed,
        // a new g3], and g1 is dropped. A group with no object under GoodsGroup keeps its old
        // data, or stays blank if it is new.
        JSONArray groupLink = JsonHelper.getArray(o, "GoodsGroupLink");
        if (groupLink != null) {
            JSONObject groupObjects = o.optJSONObject("GoodsGroup");
            List<String> ids = new ArrayList<>();
            List<BaseListSource> list = new ArrayList<>();
            for (int i = 0; i < groupLink.length(); i++) {
                // JSON null entries are skipped, so ids and list never hold null.
                String id = groupLink.isNull(i) ? null : groupLink.optString(i, null);
                if (id == null) {
                    continue;
                }
                // Finds the group to reuse by its old position; this depends on groupIds and
                // groups staying parallel.
                int old = groupIds.indexOf(id);
                BaseListSource group = old >= 0 ? groups.get(old) : new BaseListSource();
                JSONObject g = groupObjects == null ? null : groupObjects.optJSONObject(id);
                if (g != null) {
                    group.fromJson(g);
                }
                ids.add(id);
                list.add(group);
            }
            // Both fields are assigned together after the loop, so they stay parallel.
            groupIds = ids;
            groups = list;
        }

        JSONArray goodsLink = JsonHelper.getArray(o, "GoodsLink");
        if (goodsLink != null) {
            JSONObject goodsObjects = o.optJSONObject("Goods");
            List<String> ids = new ArrayList<>();
            Map<String, Goods> map = new HashMap<>();
            for (int i = 0; i < goodsLink.length(); i++) {
                String id = goodsLink.isNull(i) ? null : goodsLink.optString(i, null);
                if (id == null) {
                    continue;
                }
                // An existing Goods object is reused, so its earlier state is kept. A new one gets
                // its id first.
                Goods g = goods.get(id);
                if (g == null) {
                    g = new Goods();
                    g.setId(id);
                }
                // Set on every pass, so goods made before the shop id was known still get it.
                g.setShopId(shopId);
                JSONObject detail = goodsObjects == null ? null : goodsObjects.optJSONObject(id);
                if (detail != null) {
                    g.fromJson(detail);
                }
                ids.add(id);
                map.put(id, g);
            }
            goodsIds = ids;
            goods = map;
            // Builds a group object holding a fixed name and the full GoodsLink array through
            // Logger.put, then hands it to allGoods.fromJson.
            JSONObject all = new JSONObject();
            Logger.put(all, "GroupName", "全部");
            Logger.put(all, "GoodsLink", goodsLink);
            allGoods.fromJson(all);
        }
    }

    /** Reads the summary fields; keys absent keep the current value. */
    public void updateFromJson(JSONObject o) {
        if (o == null) {
            return;
        }
        // The id is taken only when none is set yet, so a later reply cannot change the shop's id.
        String id = JsonHelper.getString(o, "ShopID");
        if (shopId == null && id != null) {
            shopId = id;
        }
        name = JsonHelper.getStringOrDefault(o, "ShopName", name);
        version = JsonHelper.getStringOrDefault(o, "Version", version);
        state = JsonHelper.getIntOrDefault(o, "State", state);
        iconStamp = JsonHelper.getStringOrDefault(o, "IconStamp", iconStamp);
        ownerPhone = JsonHelper.getStringOrDefault(o, "OwnerPhone", ownerPhone);
        telephone = JsonHelper.getStringOrDefault(o, "Telephone", telephone);
        cityStreet = JsonHelper.getStringOrDefault(o, "CityStreet", cityStreet);
        position = JsonHelper.getStringOrDefault(o, "Position", position);
        // optDouble also keeps the current value when the key holds something that is not a
        // number.
        latitude = o.optDouble("Latitude", latitude);
        longitude = o.optDouble("Longitude", longitude);
        openTime = JsonHelper.getStringOrDefault(o, "OpenTime", openTime);
        announcement = JsonHelper.getStringOrDefault(o, "Announcement", announcement);
        exAddressEnable = JsonHelper.getIntOrDefault(o, "ExAddressEnable", exAddressEnable);
        deliverable = JsonHelper.getIntOrDefault(o, "Deliverable", deliverable);
        basePrice = JsonHelper.getIntOrDefault(o, "BasePrice", basePrice);
        deliveryFee = JsonHelper.getIntOrDefault(o, "DeliveryFee", deliveryFee);
        priceStyle = JsonHelper.getIntOrDefault(o, "PriceStyle", priceStyle);
        exAddressOpHead = JsonHelper.getStringOrDefault(o, "ExAddressOpHead", exAddressOpHead);
    }

    // names

    public String getShopName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getContactName() {
        return name;
    }

    /** Telephone, else the owner's phone. */
    public String getContactPhone() {
        // An empty telephone counts as missing. ownerPhone is returned even when it is null.
        return telephone != null && !telephone.isEmpty() ? telephone : ownerPhone;
    }

    public String getAddress() {
        // Joins the two parts with no separator, treating null as empty, so two nulls give an
        // empty string.
        return (cityStreet == null ? "" : cityStreet) + (position == null ? "" : position);
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getBusinessTime() {
        return openTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Metres from the customer's location. */
    public double getDistance() {
        // Haversine formula on a sphere with radius 6371000 m. Example: two points 0.01° of
        // latitude apart give 0.01×π/180×6371000 ≈ 1112 m.
        Customer c = Customer.getInstance();
        double r = 6371000.0;
        double p1 = Math.toRadians(c.getLatitude());
        double p2 = Math.toRadians(latitude);
        double dp = p2 - p1;
        double dl = Math.toRadians(longitude - c.getLongitude());
        // a is the squared half-chord. atan2 of its root and the root of 1−a gives half the
        // central angle, which is then doubled and scaled by r.
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // state

    /** State: 200 = open. */
    public int getStatusCode() {
        return state;
    }

    public boolean isHighlighted() {
        // Only state 200 counts; any other value, including 0 before State is read, gives false.
        return state == 200;
    }

    public boolean isCollected() {
        // Looks up the shop id among the customer's favourite shops; a null shopId is passed as it
        // is.
        return Customer.getInstance().getFavouriteShopByKey(shopId) != null;
    }

    public boolean isExAddressEnabled() {
        // Any nonzero value counts as enabled; the same holds for deliverable below.
        return exAddressEnable != 0;
    }

    public boolean isDeliverable() {
        return deliverable != 0;
    }

    public String getExAddressOpHead() {
        return exAddressOpHead;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public int getDeliveryFee() {
        return deliveryFee;
    }

    public int getPriceStyle() {
        return priceStyle;
    }

    // image signature (never null: glide's ObjectKey refuses null)

    public String getLogoUrl() {
        // Each of the seven getters below returns this same value.
        return iconStamp == null ? "" : iconStamp;
    }

    public String getImageUrl() {
        return getLogoUrl();
    }

    public String getImageTag() {
        return getLogoUrl();
    }

    public String getImageKey() {
        return getLogoUrl();
    }

    public String getImageName() {
        return getLogoUrl();
    }

    public String getImageUid() {
        return getLogoUrl();
    }

    public String getCoverImage() {
        return getLogoUrl();
    }

    public String getSignature() {
        return getLogoUrl();
    }

    // delivery points

    public int getTagCount() {
        return exAddresses.size();
    }

    public ShopAddress getTagItem(int index) {
        // Out-of-range indexes, including the -1 that indexOfTag returns, give null.
        return index >= 0 && index < exAddresses.size() ? exAddresses.get(index) : null;
    }

    public ShopAddress getAddressAt(int index) {
        return getTagItem(index);
    }

    public int indexOfTag(String id) {
        for (int i = 0; i < exAddresses.size(); i++) {
            // Entries with a null id are skipped, and a null argument matches nothing, giving -1.
            if (exAddresses.get(i).getAddressId() != null && exAddresses.get(i).getAddressId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public ShopAddress findAddress(String id) {
        // A null or empty id gives null without searching.
        if (id == null || id.isEmpty()) {
            return null;
        }
        return getTagItem(indexOfTag(id));
    }

    public ShopAddress findArea(String id) {
        return findAddress(id);
    }

    public ShopAddress getCourierByKey(String id) {
        return findAddress(id);
    }

    // goods

    public int getGoodsCount() {
        return goodsIds.size();
    }

    public String getGoodsId(int index) {
        return index >= 0 && index < goodsIds.size() ? goodsIds.get(index) : null;
    }

    public Goods getGoods(int index) {
        String id = getGoodsId(index);
        // Resolves the index to an id first; an out-of-range index gives null before the map is
        // read.
        return id == null ? null : goods.get(id);
    }

    public Goods getGoods(String id) {
        return id == null ? null : goods.get(id);
    }

    public Goods getGoodsById(String id) {
        return getGoods(id);
    }

    // goods groups

    public int getGroupCount() {
        return groupIds.size();
    }

    public String getGroupId(int index) {
        return index >= 0 && index < groupIds.size() ? groupIds.get(index) : null;
    }

    /** The group at index; -1 is the list of all goods; null out of range. */
    public BaseListSource getGroup(int index) {
        if (index == -1) {
            return allGoods;
        }
        return index >= 0 && index < groups.size() ? groups.get(index) : null;
    }

    public BaseListSource getGoodsSource(int index) {
        return getGroup(index);
    }

    // questionnaires

    /** Replaces the questionnaire with the same id in place, else appends. */
    public void addQuestionnaire(Questionnaire q) {
        if (q == null) {
            return;
        }
        // Linear search by id. If q's id is null, nothing matches and q is appended.
        for (int i = 0; i < questionnaires.size(); i++) {
            String id = questionnaires.get(i).getId();
            if (id != null && id.equals(q.getId())) {
                questionnaires.set(i, q);
                return;
            }
        }
        questionnaires.add(q);
    }

    public int getQuestionnaireCount() {
        return questionnaires.size();
    }

    public Questionnaire getQuestionnaire(int index) {
        return index >= 0 && index < questionnaires.size() ? questionnaires.get(index) : null;
    }

    public Questionnaire getQuestionnaireById(String id) {
        for (Questionnaire q : questionnaires) {
            // Returns the first match. A null id, or no match, gives null.
            if (q.getId() != null && q.getId().equals(id)) {
                return q;
            }
        }
        return null;
    }

    /** One line for the debug listings. */
    public String describe() {
        // A null shopId or name prints as "null".
        return String.format("Shop{%s %s state=%d version=%s goods=%d groups=%d exAddresses=%d}",
                shopId, name, state, version, goodsIds.size(), groupIds.size(), exAddresses.size());
    }

    @Override
    public String toString() {
        return describe();
    }
}
