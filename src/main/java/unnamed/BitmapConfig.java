/*
 * Two bitmap format preferences, with DEFAULT resolving to PREFER_ARGB_8888.
 */
package unnamed;

public enum BitmapConfig {
    PREFER_ARGB_8888,
    PREFER_RGB_565;

    public static final BitmapConfig DEFAULT = PREFER_ARGB_8888;
}
