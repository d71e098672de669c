package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A goods group: a name and an ordered list of goods ids (JSON "GroupName" and "GoodsLink"). */
public class BaseListSource {
    public String label;
    public List<String> goodsIds = new ArrayList<>();

    public BaseListSource() {}

    public String getLabel() { return label; }

    public int getCount() { return goodsIds.size(); }

    /** The goods id at i, or null out of range. */
    public String getItem(int i) {
        return (i >= 0 && i < goodsIds.size()) ? goodsIds.get(i) : null;
    }

    /** -1 if absent. */
    public int indexOf(String goodsId) { return goodsIds.indexOf(goodsId); }

    public void fromJson(JSONObject o) {
        if (o == null) return;
        label = o.optString("GroupName", "");
        goodsIds.clear();
        JSONArray ids = o.optJSONArray("GoodsLink");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.optString(i, null);
                if (id != null) goodsIds.add(id);
            }
        }
    }

    // the names the lists call; they delegate so that ListItemSource's overrides apply
    public String getName() { return getLabel(); }

    public int getGoodsCount() { return getCount(); }

    public String getGoodsIdAt(int i) { return getItem(i); }

    public int indexOfGoods(String goodsId) { return indexOf(goodsId); }
}
