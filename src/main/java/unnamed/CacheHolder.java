/*
 * Holds one process-wide static map that clearCache empties in place.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class CacheHolder {

    public static final Map cache = new HashMap<>();

    public static void clearCache() {
        cache.clear();
    }
}
