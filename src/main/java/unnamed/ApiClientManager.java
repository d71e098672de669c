/*
 * Exposes client lookup by ApiKey, a telemetry switch, and logging of one method invocation with
 * batching limits.
 */
package unnamed;

import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.internal.MethodInvocation;

public interface ApiClientManager {
    boolean isTelemetryAllowed();

    ClientInfo getClientInfo(ApiKey key);

    void logMethodInvocation(MethodInvocation invocation, int version, int batchPeriodMillis, int maxInBatch);
}
