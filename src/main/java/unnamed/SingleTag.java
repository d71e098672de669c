/*
 * A single-choice option group. select flags unit i and clears every other unit, and
 * getSelectedIndex finds the flagged unit by a linear scan. copy duplicates the group using fresh
 * SingleTagUnit objects, and toJson writes the SoTag and the selected index.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A single-choice option group (type 2): at most one unit selected. */
public class SingleTag extends GoodsTag {
    public String soTag = "";
    public int defaultIndex = 0;

    @Override
    public int getType() { return 2; }

    public String getSoTag() { return soTag; }

    public void setDefaultIndex(int i) { defaultIndex = i; }

    /** Selects unit i and no other; an index out of range is ignored. */
    public void select(int i) {
        // Returning before the loop keeps the current selection when the index is out of range;
        // for example, select(5) on three units changes nothing.
        if (i < 0 || i >= units.size()) return;
        for (int k = 0; k < units.size(); k++) units.get(k).selected = (k == i);
    }

    /** The selected unit's index, -1 if none. */
    public int getSelectedIndex() {
        for (int k = 0; k < units.size(); k++) if (units.get(k).selected) return k;
        return -1;
    }

    @Override
    public SingleTagUnit getUnit(int i) { return (SingleTagUnit) units.get(i); }

    @Override
    public SingleTagUnit getOptionAt(int i) { return getUnit(i); }

    @Override
    public SingleTag copy() {
        SingleTag t = new SingleTag();
        copyInto(t);
        t.soTag = soTag;
        t.defaultIndex = defaultIndex;
        for (TagUnit u : units) t.units.add(new SingleTagUnit(u.label, u.value, u.selected));
        return t;
    }

    @Override
    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("SoTag", soTag);
            // Default holds the currently selected index, not defaultIndex, and is -1 when no unit
            // is selected.
            o.put("Default", getSelectedIndex());
        } catch (JSONException e) {
            Logger.log("SingleTag.toJson: " + e);
        }
        return o.toString();
    }
}
