/*
 * Builds a goods option group from the shop-side JSON and tracks which of its units are chosen.
 * fromJson picks SingleTag or MultiTag by Type, fills the title and the shared units list, and for
 * a single tag applies the default choice. Subclasses read units through getUnit. getSelectedPrice
 * sums the selected units, and copySelectionFrom carries selection flags from another tag by
 * position.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An option group of a goods: type 2 SingleTag (one choice), type 3 MultiTag (any choices).
 * Shop side JSON (goods "Tags"): {"Type":2,"SoTag":key,"Title":t,"ShowTitle":1,"Default":i,"Units":[{"Name":n,"Price":fen}]}
 * and {"Type":3,"SmTag":key,"Title":t,"ShowTitle":1,"Units":[{"Name":n,"Price":fen,"Selected":0|1}]}.
 * Order side JSON (toJson, read back by ShopOrder): {"SoTag":key,"Default":index} and {"SmTag":key,"Units":[0|1,...]}.
 */
public abstract class GoodsTag {
    public String title = "";
    public boolean titleVisible = true;
    protected final List<TagUnit> units = new ArrayList<>();

    /** 2 = SingleTag, 3 = MultiTag. */
    public abstract int getType();

    public abstract TagUnit getUnit(int i);

    public abstract GoodsTag copy();

    public abstract String toJson();

    public String getTitle() { return title; }

    public boolean isTitleVisible() { return titleVisible; }

    public int getUnitCount() { return units.size(); }

    public int getOptionCount() { return getUnitCount(); }

    public TagUnit getOptionAt(int i) { return getUnit(i); }

    /** The sum of the values of the selected units, in fen. */
    public int getSelectedPrice() {
        int sum = 0;
        // Only selected units count, so a tag with nothing selected gives 0. For example, units of
        // 300 and 500 fen with only the second selected give 500.
        for (TagUnit u : units) if (u.selected) sum += u.value;
        return sum;
    }

    public void copySelectionFrom(GoodsTag other) {
        if (other == null) return;
        // Flags are matched by index, not by name, and the loop stops at the shorter list, so any
        // extra units keep their own flags.
        for (int i = 0; i < units.size() && i < other.units.size(); i++) {
            units.get(i).selected = other.units.get(i).selected;
        }
    }

    /**
     * Copies only title and visibility; units are not copied here.
     */
    protected void copyInto(GoodsTag to) {
        to.title = title;
        to.titleVisible = titleVisible;
    }

    /** A tag from the shop side JSON; null for another Type. */
    public static GoodsTag fromJson(JSONObject o) {
        if (o == null) return null;
        int type = o.optInt("Type", 0);
        GoodsTag tag;
        if (type == 2) {
            SingleTag st = new SingleTag();
            st.soTag = o.optString("SoTag", "");
            tag = st;
        } else if (type == 3) {
            MultiTag mt = new MultiTag();
            mt.smTag = o.optString("SmTag", "");
            tag = mt;
        } else {
            return null;
        }
        tag.title = o.optString("Title", "");
        // A missing ShowTitle counts as 1, so the title shows unless the JSON gives 0.
        tag.titleVisible = o.optInt("ShowTitle", 1) != 0;
        JSONArray arr = o.optJSONArray("Units");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject u = arr.optJSONObject(i);
                // Entries that are not objects are skipped, so unit indexes count only the kept
                // entries.
                if (u == null) continue;
                String name = u.optString("Name", "");
                int price = u.optInt("Price", 0);
                boolean selected = u.optInt("Selected", 0) != 0;
                // Single-tag units ignore the Selected key and start unselected; the default
                // choice is applied below instead.
                tag.units.add(type == 2 ? new SingleTagUnit(name, price, false) : new TagUnit(name, price, selected));
            }
        }
        if (type == 2) {
            SingleTag st = (SingleTag) tag;
            // Runs after all units are added, and select is given the defaultIndex field as
            // setDefaultIndex left it, not the raw JSON value.
            st.setDefaultIndex(o.optInt("Default", 0));
            st.select(st.defaultIndex);
        }
        return tag;
    }
}
