/*
 * Holds one question parsed from JSON together with the user's answer: a selection array sized to
 * the options for choice questions, and a text for free text. fromJson validates the input before
 * changing any field, so a failed parse leaves the previous state intact. Index accessors ignore
 * out-of-range indexes instead of throwing, and copy gives an independent snapshot.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One question of a questionnaire and its answer. JSON {"Type":1|2|3,"Title","Options":[...],
 * "Hint"}: 1 single choice, 2 multiple choice, 3 text.
 */
public class QuestionInfo {
    public int type;
    public String title;
    public String hint = "";
    public List<String> options = new ArrayList<>();
    public boolean[] selected = new boolean[0];
    public String text = "";

    public QuestionInfo() {
    }

    /** False for a null object, a missing Title or a Type outside 1..3. */
    public boolean fromJson(JSONObject q) {
        if (q == null) {
            return false;
        }
        // A missing Type falls back to 0, which the range check rejects.
        int t = JsonHelper.getIntOrDefault(q, "Type", 0);
        String ti = JsonHelper.getString(q, "Title");
        if (t < 1 || t > 3 || ti == null) {
            return false;
        }
        type = t;
        title = ti;
        hint = JsonHelper.getStringOrDefault(q, "Hint", "");
        options = new ArrayList<>();
        JSONArray array = JsonHelper.getArray(q, "Options");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optString takes each element as text, numbers included.
                options.add(array.optString(i));
            }
        }
        // Every selection starts cleared and matches the option count, so selection indexes line
        // up with option indexes.
        selected = new boolean[options.size()];
        return true;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public int getOptionCount() {
        return options.size();
    }

    public String getOption(int index) {
        // An out-of-range index gives null rather than throwing.
        return index >= 0 && index < options.size() ? options.get(index) : null;
    }

    public boolean isSelected(int index) {
        return index >= 0 && index < selected.length && selected[index];
    }

    public boolean isOptionChecked(int index) {
        return isSelected(index);
    }

    /** Single choice: only index k selected. */
    public void setSelected(int k) {
        for (int i = 0; i < selected.length; i++) {
            // All other options are cleared. With 3 options, setSelected(1) gives [false, true,
            // false], and setSelected(5) clears all of them.
            selected[i] = i == k;
        }
    }

    public void setSelectedAt(int k, boolean on) {
        // Toggles one option for multiple choice; an out-of-range k is ignored.
        if (k >= 0 && k < selected.length) {
            selected[k] = on;
        }
    }

    /** The first selected index, or -1. */
    public int getCheckedIndex() {
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                return i;
            }
        }
        return -1;
    }

    public int getChoice() {
        return getCheckedIndex();
    }

    public void setAnswer(String text) {
        // Null becomes "", so getText never returns null.
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public QuestionInfo copy() {
        QuestionInfo q = new QuestionInfo();
        q.type = type;
        q.title = title;
        q.hint = hint;
        // A new list and a cloned array, so changing the copy's options or selection leaves this
        // question unchanged.
        q.options = new ArrayList<>(options);
        q.selected = selected.clone();
        q.text = text;
        return q;
    }
}
