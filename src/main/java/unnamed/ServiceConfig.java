/*
 * Holds one shared default instance returned by getDefaultInstance; the class carries no state.
 */
package unnamed;

public final class ServiceConfig {
    public static final ServiceConfig DEFAULT_INSTANCE = new ServiceConfig();

    public static ServiceConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
