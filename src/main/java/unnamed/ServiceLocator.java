package unnamed;

/** Services by type (library leftover beside CandidateFetcher); this app registers none. */
public final class ServiceLocator {
    private ServiceLocator() {
    }

    public static Object get(Class<?> c) {
        return null;
    }
}
