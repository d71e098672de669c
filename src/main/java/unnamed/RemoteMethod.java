package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;

/** A method run against a connected client (library leftover beside ApiMethodCall). */
public interface RemoteMethod {
    void invoke(Object client, TaskSource source) throws RemoteException;

    boolean shouldAutoResolveMissingFeatures();

    Feature[] getFeatures();
}
