/*
 * An option group in which each unit's selected flag is set separately, so any number of units can
 * be on. copy builds new TagUnits, so selections in the copy don't affect the original. toJson
 * writes SmTag and one flag per unit, in unit order.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A multi-choice option group (type 3): any units selected. */
public class MultiTag extends GoodsTag {
    public String smTag = "";

    @Override
    public int getType() { return 3; }

    public String getSmTag() { return smTag; }

    /** An index out of range is ignored. */
    public void setSelected(int i, boolean on) {
        if (i < 0 || i >= units.size()) return;
        units.get(i).selected = on;
    }

    @Override
    public TagUnit getUnit(int i) { return units.get(i); }

    @Override
    public MultiTag copy() {
        MultiTag t = new MultiTag();
        copyInto(t);
        t.smTag = smTag;
        for (TagUnit u : units) t.units.add(new TagUnit(u.label, u.value, u.selected));
        return t;
    }

    @Override
    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("SmTag", smTag);
            JSONArray sel = new JSONArray();
            // Example: three units with only the second one selected give "Units":[0,1,0].
            for (TagUnit u : units) sel.put(u.selected ? 1 : 0);
            o.put("Units", sel);
        } catch (JSONException e) {
            Logger.log("MultiTag.toJson: " + e);
        }
        return o.toString();
    }
}
