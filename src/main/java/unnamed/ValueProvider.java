package unnamed;

/** A Provider of a single provided value. */
public interface ValueProvider extends Provider {
}
