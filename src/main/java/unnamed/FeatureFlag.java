package unnamed;

/**
 * Holds a flag read once from the DependencyContainer for {@link FeatureMarker}.
 */
public class FeatureFlag {
  public final boolean enabled;

  public FeatureFlag(DependencyContainer cont) {
    // Read only here; the field is final, so later changes in the container are not seen.
    enabled = cont.get(FeatureMarker.class);
  }
}
