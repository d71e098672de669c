package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A shared map of named values. */
public final class LookupService {
    public static final LookupService INSTANCE = new LookupService();
    public final Map<String, Object> values = new HashMap<>();

    public static LookupService getInstance() {
        return INSTANCE;
    }

    /** The value under key, or null. */
    public Object lookup(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }
}
