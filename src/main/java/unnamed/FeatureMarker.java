package unnamed;

/** Marker type looked up by FeatureFlag (library leftover). */
public interface FeatureMarker {
}
