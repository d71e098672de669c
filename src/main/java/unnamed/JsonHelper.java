package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** JSON reads that never throw (the code also calls it JsonUtils). */
public final class JsonHelper {
    private JsonHelper() {
    }

    /** The array in s, or null on null or invalid text. */
    public static JSONArray parseArray(String s) {
        if (s == null) {
            return null;
        }
        try {
            return new JSONArray(s);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The object at i, or null. */
    public static JSONObject getObject(JSONArray a, int i) {
        return a == null ? null : a.optJSONObject(i);
    }

    /** The array under k, or null. */
    public static JSONArray getArray(JSONObject o, String k) {
        return o == null || k == null ? null : o.optJSONArray(k);
    }

    /** The value under k as text, or null when o is null or k absent or JSON null. */
    public static String getString(JSONObject o, String k) {
        if (o == null || k == null || o.isNull(k)) {
            return null;
        }
        return String.valueOf(o.opt(k));
    }

    /** The value under k as text (numbers too), or d. */
    public static String getStringOrDefault(JSONObject o, String k, String d) {
        String s = getString(o, k);
        return s == null ? d : s;
    }

    /** The int under k, or Integer.MIN_VALUE when absent or not a number. */
    public static int getInt(JSONObject o, String k) {
        return getIntOrDefault(o, k, Integer.MIN_VALUE);
    }

    /** The int at i, or 0. */
    public static int getIntAt(JSONArray a, int i) {
        return a == null ? 0 : a.optInt(i, 0);
    }

    /** The int under k (a number or numeric text), or d. */
    public static int getIntOrDefault(JSONObject o, String k, int d) {
        if (o == null || k == null || o.isNull(k)) {
            return d;
        }
        return o.optInt(k, d);
    }
}
