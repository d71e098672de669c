package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/** JSON reads that never throw (the code also calls it JsonUtils); Logger holds the shared ones. */
public final class JsonHelper {
    private JsonHelper() {
    }

    /** The array in s, or null on null or invalid text. */
    public static JSONArray parseArray(String s) {
        return Logger.parseArray(s);
    }

    /** The object at i, or null. */
    public static JSONObject getObject(JSONArray a, int i) {
        return Logger.getObject(a, i);
    }

    /** The array under k, or null. */
    public static JSONArray getArray(JSONObject o, String k) {
        return Logger.getArray(o, k);
    }

    /** The value under k as text, or null when o is null or k absent or JSON null. */
    public static String getString(JSONObject o, String k) {
        return Logger.getString(o, k);
    }

    /** The value under k as text (numbers too), or d. */
    public static String getStringOrDefault(JSONObject o, String k, String d) {
        return Logger.getString(o, k, d);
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
        return Logger.getInt(o, k, d);
    }
}
