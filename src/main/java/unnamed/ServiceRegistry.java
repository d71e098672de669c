package unnamed;

/** Looks up a registered service by its type. */
public interface ServiceRegistry {
    Object get(Class type);
}
