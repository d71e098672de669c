/*
 * Wraps one remote method call so that its outcome completes a TaskSource. run invokes the
 * RemoteMethod on the connected client. A RemoteException becomes a Status, and exceptionMapper
 * turns that Status into the task's exception. A runtime failure is set on the task unchanged. The
 * required features and the auto-resolve flag come straight from the RemoteMethod. Tracking passes
 * the same TaskSource to the PendingCallTracker.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

public final class ApiMethodCall extends ApiCall {
  public final RemoteMethod remoteMethod;
  public final TaskSource taskSource;
  public final ExceptionMapper exceptionMapper;

  public ApiMethodCall(
      int clientFeatureId, RemoteMethod mappedFeatureKey, TaskSource listenerHolder, ExceptionMapper exceptionMapper) {
    super(clientFeatureId);
    this.taskSource = listenerHolder;
    this.remoteMethod = mappedFeatureKey;
    this.exceptionMapper = exceptionMapper;

    // A clientFeatureId of 2 cannot be combined with a method that auto-resolves missing features,
    // so this pairing fails when the call is built rather than when it runs.
    if (clientFeatureId == 2 && mappedFeatureKey.shouldAutoResolveMissingFeatures()) {
      throw new IllegalArgumentException(
          "Best-effort write calls cannot pass methods that should auto-resolve missing features.");
    }
  }

  @Override
  public final void onStatusFailure(Status status) {
    taskSource.setException(exceptionMapper.toException(status));
  }

  @Override
  public final void onException(Exception exception) {
    taskSource.setException(exception);
  }

  @Override
  public final void run(ClientInfo clientInfo) throws DeadObjectException {
    try {
      remoteMethod.invoke(clientInfo.getClient(), taskSource);
    } catch (DeadObjectException t) {
      throw t;
    } catch (RemoteException remoteException) {
      // RemoteErrors builds the Status, and onStatusFailure then maps it to the exception set on
      // the task.
      onStatusFailure(RemoteErrors.toStatus(remoteException));
    } catch (RuntimeException runtimeException) {
      taskSource.setException(runtimeException);
    }
  }

  @Override
  public final void addToTracker(PendingCallTracker reportBuilder, boolean fromSuccess) {
    reportBuilder.track(taskSource, fromSuccess);
  }

  @Override
  public final boolean shouldAutoResolveMissingFeatures(ClientInfo clientInfo) {
    return remoteMethod.shouldAutoResolveMissingFeatures();
  }

  @Override
  public final Feature[] getRequiredFeatures(ClientInfo clientInfo) {
    return remoteMethod.getFeatures();
  }
}
