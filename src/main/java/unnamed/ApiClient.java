package unnamed;

/** Marker of an API client (library leftover beside FeatureRequestTask). */
public interface ApiClient {
}
