package unnamed;

/** A Provider that builds its object from other providers. */
public interface Factory extends Provider {
}
