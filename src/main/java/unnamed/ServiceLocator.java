package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Services registered by type (library leftover beside CandidateFetcher); null when none. */
public final class ServiceLocator {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private ServiceLocator() {
    }

    public static synchronized Object get(Class<?> c) {
        return SERVICES.get(c);
    }

    public static synchronized void register(Class<?> c, Object service) {
        SERVICES.put(c, service);
    }
}
