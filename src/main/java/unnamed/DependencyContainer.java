package unnamed;

/** Tells whether a dependency is present (library leftover beside FeatureFlag). */
public interface DependencyContainer {
    boolean get(Class<?> c);
}
