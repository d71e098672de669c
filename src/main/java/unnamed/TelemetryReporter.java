/*
 * Records telemetry for one API method call. create decides, from the client's permission, the
 * root configuration and the connected client's configuration, whether a reporter is made at all
 * and whether timing is captured. It stores the start times as 0 when timing is off. When the task
 * completes, onComplete repeats the configuration checks. It then derives a failure origin and a
 * connection result code from the task, computes the timing, and passes a MethodInvocation to the
 * client's logger with batching limits.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;

public final class TelemetryReporter implements CompletionListener {
  public final int requestId;
  public final ApiKey key;
  public final long startTime;
  public final long startElapsedRealtime;
  public final ApiClientManager client;

  public TelemetryReporter(ApiClientManager client,
      int requestId,
      ApiKey key, long startTime,
      long startElapsedRealtime,
      String fileName,
      String stackTrace) {
    this.client = client;
    this.requestId = requestId;
    this.key = key;
    this.startTime = startTime;
    this.startElapsedRealtime = startElapsedRealtime;
  }

  /**
   * Returns null when the client disallows telemetry, when method invocation telemetry is off, or when a
   * connected client's configuration rejects this request id. Without a root configuration, timing
   * is always recorded.
   */
  public static TelemetryReporter create(ApiClientManager client, int requestId, ApiKey key) {
    if (!client.isTelemetryAllowed()) {
      return null;
    }
    boolean isTelemetryEnabled;
    RootTelemetryConfiguration config = TelemetryConfigStore.getInstance().getConfig();
    // If the configuration exists, check if it allows logging telemetry. Without a configuration,
    // timing telemetry is enabled.
    if (config != null) {
      if (!config.getMethodInvocationTelemetryEnabled()) {
        return null;
      }
      isTelemetryEnabled = config.getMethodTimingTelemetryEnabled();
      ClientInfo clientInfo = client.getClientInfo(key);
      if (clientInfo != null) {
        if (!(clientInfo.getClient() instanceof BaseClient)) {
          return null;
        }
        BaseClient eventGatewayClient = (BaseClient) clientInfo.getClient();
        if (eventGatewayClient.hasConnectionInfo() && !eventGatewayClient.isConnecting()) {
          ConnectionTelemetryConfiguration telemetryConfiguration = getTelemetryConfig(
              clientInfo, eventGatewayClient, requestId);
          if (telemetryConfiguration == null) {
            return null;
          }
          // Each reporter created here raises the logged count that getTelemetryConfig checks
          // against its getMaxMethodInvocationsLogged() limit.
          clientInfo.incrementLoggedCount();
          isTelemetryEnabled = telemetryConfiguration.getMethodTimingTelemetryEnabled();
        }
      }
    } else {
      isTelemetryEnabled = true;
    }
    // Zero start times mark timing as disabled. onComplete reads startTime > 0 to decide whether
    // to report timing.
    return new TelemetryReporter(client, requestId, key,
        isTelemetryEnabled ? System.currentTimeMillis() : 0L,
        isTelemetryEnabled ? SystemClock.elapsedRealtime() : 0L, null, null);
  }

  /**
   * Returns null unless method invocation telemetry is on, the id passes the lists and the logged
   * count is still below getMaxMethodInvocationsLogged().
   */
  public static ConnectionTelemetryConfiguration getTelemetryConfig(ClientInfo clientInfo,
      BaseClient eventGatewayClient, int apiId) {
    ConnectionTelemetryConfiguration telemetryConfiguration =
        eventGatewayClient.getTelemetryConfiguration();
    if (telemetryConfiguration == null
        || !telemetryConfiguration.getMethodInvocationTelemetryEnabled()) {
      return null;
    }
    int[] apiIds = telemetryConfiguration.getMethodInvocationMethodKeyAllowlist();
    // With no allowlist, every id passes except those on the disallowlist. With an allowlist, only
    // listed ids pass.
    if (apiIds == null) {
      int[] disallowedApiIds = telemetryConfiguration.getMethodInvocationMethodKeyDisallowlist();
      if (disallowedApiIds != null && IntArrays.contains(disallowedApiIds, apiId)) {
        return null;
      }
    } else if (!IntArrays.contains(apiIds, apiId)) {
      return null;
    }
    // The logged count is raised in create, so each reporter created takes one slot. For example,
    // with a limit of 3, the fourth request finds a count of 3 and gets null.
    if (clientInfo.getLoggedCount()
        < telemetryConfiguration.getMaxMethodInvocationsLogged()) {
      return telemetryConfiguration;
    }

    return null;
  }

  @Override
  public final void onComplete(ResultTask task) {
    if (!client.isTelemetryAllowed()) {
      return;
    }

    RootTelemetryConfiguration config =
        TelemetryConfigStore.getInstance().getConfig();
    if (config != null && !config.getMethodInvocationTelemetryEnabled()) {
      return;
    }
    ClientInfo lastFailedCallInfo = client.getClientInfo(key);
    if (lastFailedCallInfo == null) {
      return;
    }
    if (!(lastFailedCallInfo.getClient() instanceof BaseClient)) {
      return;
    }
    BaseClient eventGatewayClient = (BaseClient) lastFailedCallInfo.getClient();
    boolean isTelemetryEnabled =
        startTime > 0;
    int serviceId = eventGatewayClient.getServiceId();
    // These batching defaults (5000 ms period, 100 per batch, value 0) are used only when no root
    // configuration exists.
    int batchInterval = 5000;
    int batchSizeLimit = 100;
    int logQueueSize = 0;
    if (config != null) {
      isTelemetryEnabled = isTelemetryEnabled && config.getMethodTimingTelemetryEnabled();
      batchInterval = config.getBatchPeriodMillis();
      batchSizeLimit = config.getMaxMethodInvocationsInBatch();
      // The root configuration's version is passed as the first int argument of
      // logMethodInvocation.
      logQueueSize =
          config
              .getVersion();
      // The connection configuration applies only to a client that has connection info and is not
      // connecting. If that configuration rejects the request id at this point, nothing is logged.
      if (eventGatewayClient.hasConnectionInfo()
          && !eventGatewayClient.isConnecting()) {
        ConnectionTelemetryConfiguration telemetryConfiguration = getTelemetryConfig(
            lastFailedCallInfo, eventGatewayClient, requestId);
        if (telemetryConfiguration == null) {
          return;
        }
        isTelemetryEnabled =
            telemetryConfiguration.getMethodTimingTelemetryEnabled()
                && startTime > 0;
        // The connection configuration's getMaxMethodInvocationsLogged() replaces the root batch
        // size limit.
        batchSizeLimit = telemetryConfiguration.getMaxMethodInvocationsLogged();
      }
    }

    // Origin 0 means success, 100 cancelled and 101 a non-status exception; otherwise it comes
    // from status.getStatusCode(). A result code of -1 means none is known.
    int gmsFailureOrigin = 0;
    int connectionResultCode = -1;
    if (task.isSuccessful()) {
      gmsFailureOrigin = 0;
      connectionResultCode = 0;
    } else if (task.isCanceled()) {
      gmsFailureOrigin = 100;
    } else {
      Exception taskException = task.getException();
      if (taskException instanceof StatusException) {
        Status status = ((StatusException) taskException).getStatus();
        gmsFailureOrigin = status.getStatusCode();
        ConnectionResult connectionResult = status.getConnectionResult();
        // A missing ConnectionResult leaves the code at -1.
        connectionResultCode = connectionResult == null ? -1 : connectionResult.getErrorCode();
      } else {
        gmsFailureOrigin = 101;
      }
    }

    long currentTimeMs = 0L;
    long elapsedRealtime = 0L;
    int connectionDurationMs = -1;
    // With timing off, both times stay 0 and the duration stays -1. With timing on, the record
    // holds the start wall time, the completion wall time, and the elapsed-realtime difference.
    // For example, a start at 1000 and a completion at 1250 gives 250 ms.
    if (isTelemetryEnabled) {
      currentTimeMs = startTime;
      elapsedRealtime = System.currentTimeMillis();
      connectionDurationMs = (int) (SystemClock.elapsedRealtime() - startElapsedRealtime);
    }
    MethodInvocation methodInvocation = new MethodInvocation(
        requestId,
        gmsFailureOrigin,
        connectionResultCode,
        currentTimeMs,
        elapsedRealtime,
        null,
        null,
        serviceId,
        connectionDurationMs);
    client.logMethodInvocation(methodInvocation, logQueueSize, batchInterval, batchSizeLimit);
  }
}
