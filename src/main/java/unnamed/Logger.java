/*
 * Static helpers around Android Log, display metrics, Handler messages, image-picking intents and
 * org.json access. Image picking takes two steps: pickImage starts ACTION_PICK under a request
 * code, then getImagePath turns the Intent that comes back into a file path. The many JSON getter
 * names all delegate to a few core methods (getString, getInt, getObject, getArray and their
 * array-index forms), so every alias follows one null-handling rule. Besides the log tag, the
 * class keeps no state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's small utility class: logging, screen metrics, preferences, image picking and
 * null-safe JSON access (a missing object, key, index or JSON null gives null / the default,
 * never an exception).
 */
public final class Logger {
    /**
     * Both log levels use this one tag, so filtering logcat by it shows debug and info lines
     * together.
     */
    private static final String TAG = "epcr";

    private Logger() {
    }

    // ---- logging ----

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** Called first in every activity's onCreate; nothing depends on it. */
    public static void init(Activity activity) {
    }

    // ---- screen ----

    /** {width px, height px, density dpi, status bar height px}. */
    public static int[] getScreenInfo() {
        // The system Resources give display metrics without a Context, so this works before any
        // activity exists.
        Resources res = Resources.getSystem();
        DisplayMetrics dm = res.getDisplayMetrics();
        int statusBar = 0;
        // getIdentifier returns 0 when no such dimen exists; the status bar height then stays 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) statusBar = res.getDimensionPixelSize(id);
        return new int[]{dm.widthPixels, dm.heightPixels, dm.densityDpi, statusBar};
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
        // density 2.75 is 27.5, plus 0.5 is 28.0, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- handler messages ----

    public static void send(int what, Handler handler) {
        handler.sendEmptyMessage(what);
    }

    public static void sendDelayed(int what, Handler handler, long delayMs) {
        // The delay counts in milliseconds from the moment of the call.
        handler.sendEmptyMessageDelayed(what, delayMs);
    }

    // ---- streams and images ----

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads 8 KB chunks until read returns -1 and holds the whole stream in memory. The caller
        // keeps ownership of the stream and must close it.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void pickImage(int requestCode, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openImagePicker(int requestCode, Activity activity) {
        pickImage(requestCode, activity);
    }

    /** The file path of the picked image; a content: image is copied to a file in the cache dir. */
    public static String getImagePath(Intent data, Activity activity) {
        if (data == null || data.getData() == null) return null;
        Uri uri = data.getData();
        // A file URI already names a path, so nothing is copied.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // try-with-resources closes the input. A null stream, an IOException or a
        // SecurityException each give a null path; the exceptions are also logged.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            // The current time in the name gives each pick its own file in the cache directory.
            File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(readBytes(in));
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            log("getImagePath: " + e);
            return null;
        }
    }

    // ---- preferences ----

    public static void putPreference(String key, String value, SharedPreferences prefs) {
        // apply writes to disk in the background; readers of the same SharedPreferences see the
        // new value at once.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Each save/put pair below is a pair of aliases; one delegates to the other, so both behave
     * the same.
     */
    public static void saveString(String key, String value, SharedPreferences prefs) {
        putPreference(key, value, prefs);
    }

    public static void saveInt(String key, int value, SharedPreferences prefs) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putInt(String key, int value, SharedPreferences prefs) {
        saveInt(key, value, prefs);
    }

    public static void saveBoolean(String key, boolean value, SharedPreferences prefs) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(String key, boolean value, SharedPreferences prefs) {
        saveBoolean(key, value, prefs);
    }

    // ---- JSON objects ----

    /** The value as text; null when the object is null, the key is missing or its value is JSON null. */
    public static String getString(JSONObject o, String key) {
        // isNull is true both for a missing key and for JSON null. String.valueOf turns numbers
        // and booleans into text, e.g. 5 becomes "5".
        if (o == null || key == null || o.isNull(key)) return null;
        return String.valueOf(o.opt(key));
    }

    /**
     * optString, getStringValue and optStringValue all return exactly what getString(o, key)
     * returns.
     */
    public static String optString(JSONObject o, String key) {
        return getString(o, key);
    }

    public static String getStringValue(JSONObject o, String key) {
        return getString(o, key);
    }

    public static String optStringValue(JSONObject o, String key) {
        return getString(o, key);
    }

    /** The value as text, or def. */
    public static String getString(JSONObject o, String key, String def) {
        String s = getString(o, key);
        return s == null ? def : s;
    }

    public static String optString(JSONObject o, String key, String def) {
        return getString(o, key, def);
    }

    public static String getStringOr(JSONObject o, String key, String def) {
        return getString(o, key, def);
    }

    public static int getInt(JSONObject o, String key, int def) {
        if (o == null || key == null) return def;
        // optInt returns def when the key is missing or its value can't be read as a number. A
        // numeric string such as "7" gives 7.
        return o.optInt(key, def);
    }

    public static int optInt(JSONObject o, String key, int def) {
        return getInt(o, key, def);
    }

    public static JSONObject getObject(JSONObject o, String key) {
        // optJSONObject returns null when the value exists but isn't an object.
        return (o == null || key == null) ? null : o.optJSONObject(key);
    }

    public static JSONObject optJSONObject(JSONObject o, String key) {
        return getObject(o, key);
    }

    public static JSONObject getJsonObject(JSONObject o, String key) {
        return getObject(o, key);
    }

    public static JSONArray getArray(JSONObject o, String key) {
        return (o == null || key == null) ? null : o.optJSONArray(key);
    }

    public static JSONArray optArray(JSONObject o, String key) {
        return getArray(o, key);
    }

    public static JSONArray optJSONArray(JSONObject o, String key) {
        return getArray(o, key);
    }

    public static JSONArray getJsonArray(JSONObject o, String key) {
        return getArray(o, key);
    }

    public static void put(JSONObject o, String key, Object value) {
        if (o == null || key == null) return;
        try {
            // put throws JSONException for a NaN or infinite number. The exception is logged and
            // the object keeps its old content.
            o.put(key, value);
        } catch (JSONException e) {
            log("Logger.put: " + e);
        }
    }

    // ---- JSON arrays ----

    public static JSONObject getObject(JSONArray a, int i) {
        // An index out of range, or an element that isn't an object, gives null.
        return a == null ? null : a.optJSONObject(i);
    }

    public static JSONObject getObjectAt(JSONArray a, int i) {
        return getObject(a, i);
    }

    public static JSONObject getJSONObjectAt(JSONArray a, int i) {
        return getObject(a, i);
    }

    public static JSONObject objectAt(JSONArray a, int i) {
        return getObject(a, i);
    }

    public static JSONObject getJsonObject(JSONArray a, int i) {
        return getObject(a, i);
    }

    public static String getStringAt(JSONArray a, int i) {
        // isNull is true for an index out of range as well as for JSON null.
        if (a == null || a.isNull(i)) return null;
        return String.valueOf(a.opt(i));
    }

    public static String stringAt(JSONArray a, int i) {
        return getStringAt(a, i);
    }

    public static JSONArray arrayAt(JSONArray a, int i) {
        return a == null ? null : a.optJSONArray(i);
    }

    /** The element as int; Integer.MIN_VALUE when missing or not a number. */
    public static int intAt(JSONArray a, int i) {
        // The sentinel separates "missing" from a real 0 stored in the array.
        return a == null ? Integer.MIN_VALUE : a.optInt(i, Integer.MIN_VALUE);
    }

    // ---- parsing ----

    public static JSONObject parseJson(String text) {
        if (text == null) return null;
        try {
            // Bad JSON, or text that is an array, gives null, so null here can mean either null
            // input or unparsable text.
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray parseArray(String text) {
        if (text == null) return null;
        try {
            // As in parseJson, null input and parse errors both return null.
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
