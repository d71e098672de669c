/*
 * A singleton that holds no configuration of its own; each getConfig call asks
 * RootTelemetryConfigManager's shared instance anew.
 */
package unnamed;

import com.google.android.gms.common.internal.RootTelemetryConfigManager;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;

public final class TelemetryConfigStore {
    public static final TelemetryConfigStore INSTANCE = new TelemetryConfigStore();

    public static TelemetryConfigStore getInstance() {
        return INSTANCE;
    }

    public RootTelemetryConfiguration getConfig() {
        return RootTelemetryConfigManager.getInstance().getConfig();
    }
}
