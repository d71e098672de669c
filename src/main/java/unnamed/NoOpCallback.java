package unnamed;

/** Empty implementation of {@link Marker}. */
public final class NoOpCallback implements Marker {}
