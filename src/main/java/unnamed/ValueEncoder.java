package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes a value SettingsStore writes: UTF-8 bytes as Base64 without line breaks (null stays null). */
public final class ValueEncoder {
    private ValueEncoder() {
    }

    public static String encode(String value) {
        if (value == null) return null;
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
