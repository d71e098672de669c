package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/** Maps a remote failure to a status (library leftover beside ApiMethodCall). */
public final class RemoteErrors {
    private RemoteErrors() {
    }

    public static Status toStatus(RemoteException e) {
        return new Status(CommonStatusCodes.REMOTE_EXCEPTION, e.getLocalizedMessage());
    }
}
