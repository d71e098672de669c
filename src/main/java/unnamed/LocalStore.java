package unnamed;

import android.content.Context;

/** SettingsStore's local store: one private preferences file, "LocalStore". */
public final class LocalStore {
    private LocalStore() {
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences("LocalStore", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
