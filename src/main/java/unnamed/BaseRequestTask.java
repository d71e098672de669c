/*
 * Declares the abstract shape of a listener registration task: whether to register in a context,
 * the features it needs, how to unregister, and how it reports completion.
 */
package unnamed;

import com.google.android.gms.common.Feature;

/** Base of a listener registration task (library leftover beside FeatureRequestTask). */
public abstract class BaseRequestTask {
    public final CompletionSource completionSource;

    /**
     * The type argument is not kept; only the completion source is stored.
     */
    public BaseRequestTask(int type, CompletionSource completionSource) {
        this.completionSource = completionSource;
    }

    public abstract void onComplete(RegistrationCallback callback, boolean success);

    public abstract boolean shouldRegister(RequestContext context);

    public abstract Feature[] getRequiredFeatures(RequestContext context);

    public abstract void unregister(RequestContext context);
}
