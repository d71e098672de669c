package unnamed;

import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;

/** A service client with its connection state and telemetry configuration. */
public interface BaseClient {
    boolean hasConnectionInfo();

    boolean isConnecting();

    ConnectionTelemetryConfiguration getTelemetryConfiguration();

    int getServiceId();
}
