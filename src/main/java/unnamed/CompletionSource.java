package unnamed;

/** Completes a pending task with a result (library leftover beside FeatureRequestTask). */
public interface CompletionSource {
    void setResult(Object result);
}
