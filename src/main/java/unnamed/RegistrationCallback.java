package unnamed;

/** Marker of a registration callback (library leftover beside FeatureRequestTask). */
public interface RegistrationCallback {
}
