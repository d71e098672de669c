/*
 * Holds one shared default instance returned by getDefaultInstance; the class carries no state.
 */
package unnamed;

public final class Settings2 {
    public static final Settings2 DEFAULT_INSTANCE = new Settings2();

    public static Settings2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
