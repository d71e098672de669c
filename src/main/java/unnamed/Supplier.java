package unnamed;

/** A Provider that builds a new object on each call. */
public interface Supplier extends Provider {
}
