package unnamed;

/** Returns its argument (library leftover beside FeatureRequestTask). */
public final class CastHelper {
    private CastHelper() {
    }

    public static Object check(Object o) {
        return o;
    }
}
