/*
 * Declares the abstract shape of a queued client call: it runs against a ClientInfo, reports
 * either a failure Status or an exception, names its required features and registers with a
 * pending-call tracker.
 */
package unnamed;

import android.os.DeadObjectException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

/** Base of a queued client call (library leftover beside ApiMethodCall). */
public abstract class ApiCall {
    /**
     * The type argument is accepted but not stored.
     */
    public ApiCall(int type) {
    }

    public abstract void onStatusFailure(Status status);

    public abstract void onException(Exception exception);

    public abstract void run(ClientInfo clientInfo) throws DeadObjectException;

    public abstract void addToTracker(PendingCallTracker tracker, boolean fromSuccess);

    public abstract boolean shouldAutoResolveMissingFeatures(ClientInfo clientInfo);

    public abstract Feature[] getRequiredFeatures(ClientInfo clientInfo);
}
