package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One goods of a shop, and a cart line when held by a ShopOrder (count, selected options).
 * Prices are ints (fen). The 13 public fields shopId..tags are also the FD_Goods row that GoodsDao
 * reads and writes; tags is the shop-side JSON text of the option groups held in tagList.
 */
public class Goods {
    public String shopId;
    public String id;
    public String version;
    public int state;
    public String name;
    public int price;
    public int bagPrice;
    public String iconPath;
    public String taste;
    public String material;
    public String describe;
    public int makeTime;
    public String tags;

    public int originalPrice;
    public int sales;
    public int count;
    public List<GoodsTag> tagList = new ArrayList<>();

    public Goods() {
    }

    /** Reads the shop-side goods JSON (§7.1); keys absent keep the current value. */
    public void fromJson(JSONObject o) {
        if (o == null) {
            return;
        }
        name = JsonHelper.getStringOrDefault(o, "GoodsName", name);
        price = JsonHelper.getIntOrDefault(o, "Price", price);
        originalPrice = JsonHelper.getIntOrDefault(o, "OriginalPrice", price);
        bagPrice = JsonHelper.getIntOrDefault(o, "BagPrice", bagPrice);
        state = JsonHelper.getIntOrDefault(o, "State", state);
        makeTime = JsonHelper.getIntOrDefault(o, "MakeTime", makeTime);
        sales = JsonHelper.getIntOrDefault(o, "Sales", sales);
        describe = JsonHelper.getStringOrDefault(o, "Describe", describe);
        taste = JsonHelper.getStringOrDefault(o, "Taste", taste);
        material = JsonHelper.getStringOrDefault(o, "Material", material);
        iconPath = JsonHelper.getStringOrDefault(o, "IconStamp", iconPath);
        version = JsonHelper.getStringOrDefault(o, "Version", version);
        if (o.has("Tags")) {
            Object t = o.opt("Tags");
            JSONArray array = t instanceof JSONArray ? (JSONArray) t : JsonHelper.parseArray(JsonHelper.getString(o, "Tags"));
            setTags(array);
        }
    }

    /** Replaces the option groups by the shop-side tag array (null: none). */
    public void setTags(JSONArray array) {
        tagList = new ArrayList<>();
        tags = array == null ? null : array.toString();
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject t = array.optJSONObject(i);
            GoodsTag tag = t == null ? null : GoodsTag.fromJson(t);
            if (tag != null) {
                tagList.add(tag);
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsId() {
        return id;
    }

    /** The image file name: the goods id. */
    public String getImageName() {
        return id;
    }

    public String getImage() {
        return id;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getBagPrice() {
        return bagPrice;
    }

    public void setBagPrice(int bagPrice) {
        this.bagPrice = bagPrice;
    }

    public int getMakeTime() {
        return makeTime;
    }

    public int getSales() {
        return sales;
    }

    /** 200 = on sale. */
    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public int getStatusCode() {
        return state;
    }

    public String getDescription() {
        return describe;
    }

    public String getRemark() {
        return taste;
    }

    public String getExplain() {
        return material;
    }

    /** The labels of the selected options joined by "/", "" when none. */
    public String getDesc() {
        StringBuilder b = new StringBuilder();
        for (GoodsTag tag : tagList) {
            for (int i = 0; i < tag.getUnitCount(); i++) {
                TagUnit unit = tag.getUnit(i);
                if (unit != null && unit.selected) {
                    if (b.length() > 0) {
                        b.append("/");
                    }
                    b.append(unit.label);
                }
            }
        }
        return b.toString();
    }

    /** The image stamp (glide signature); "" when unknown, since the signature must not be null. */
    public String getImageUrl() {
        return iconPath == null ? "" : iconPath;
    }

    public String getImageTag() {
        return getImageUrl();
    }

    public String getImageKey() {
        return getImageUrl();
    }

    public String getCategoryId() {
        return getImageUrl();
    }

    public int getCount() {
        return count;
    }

    public int getQuantity() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTagCount() {
        return tagList.size();
    }

    public int getTagGroupCount() {
        return getTagCount();
    }

    public int getSelectedCount() {
        return getTagCount();
    }

    public GoodsTag getTag(int index) {
        return index >= 0 && index < tagList.size() ? tagList.get(index) : null;
    }

    public GoodsTag getTagAt(int index) {
        return getTag(index);
    }

    public GoodsTag getTagGroup(int index) {
        return getTag(index);
    }

    /** A deep copy, options with their current selection. */
    public Goods copy() {
        Goods g = new Goods();
        g.shopId = shopId;
        g.id = id;
        g.version = version;
        g.state = state;
        g.name = name;
        g.price = price;
        g.bagPrice = bagPrice;
        g.iconPath = iconPath;
        g.taste = taste;
        g.material = material;
        g.describe = describe;
        g.makeTime = makeTime;
        g.tags = tags;
        g.originalPrice = originalPrice;
        g.sales = sales;
        g.count = count;
        for (GoodsTag tag : tagList) {
            g.tagList.add(tag.copy());
        }
        return g;
    }

    /** A copy to put into a cart (never this object, whose count is the shop's). */
    public Goods getGoods() {
        return copy();
    }

    /** The sum of the prices of the selected options. */
    public int getExtraPrice() {
        int sum = 0;
        for (GoodsTag tag : tagList) {
            sum += tag.getSelectedPrice();
        }
        return sum;
    }

    /** The order-side tag array text, one element per option group. */
    public String tagsJson() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < tagList.size(); i++) {
            if (i > 0) {
                b.append(',');
            }
            b.append(tagList.get(i).toJson());
        }
        return b.append(']').toString();
    }

    /** {"GoodsID","Count","Price","BagPrice","Tags":[...]}: what ShopOrder sends and reads back. */
    public String toJson() {
        return String.format("{\"GoodsID\":%s,\"Count\":%d,\"Price\":%d,\"BagPrice\":%d,\"Tags\":%s}",
                JSONObject.quote(id == null ? "" : id), count, price, bagPrice, tagsJson());
    }

    /** Same options selected as other. */
    public boolean hasSameOptions(Goods other) {
        return other != null && tagsJson().equals(other.tagsJson());
    }

    /** Takes other's option selections, group by group by position. */
    public void copyTagsFrom(Goods other) {
        if (other == null) {
            return;
        }
        for (int i = 0; i < tagList.size() && i < other.getTagCount(); i++) {
            tagList.get(i).copySelectionFrom(other.getTag(i));
        }
    }

    @Override
    public String toString() {
        return String.format("Goods{%s %s price=%d bag=%d state=%d count=%d}", id, name, price, bagPrice, state, count);
    }
}
