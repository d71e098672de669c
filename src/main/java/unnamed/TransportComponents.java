/*
 * Builds one TransportFactory2 in the constructor and hands it out through getRuntime. The nested
 * Builder only collects the context and passes it to that constructor.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

/** Builds the runtime: uptime and wall clocks, a scheduler that accepts each event, the startup step. */
public final class TransportComponents implements RuntimeComponent {
    public final Context context;
    public final TransportFactory2 runtime;

    public TransportComponents(Context context) {
        this.context = context;
        // The scheduler lambda calls onSchedule(null) immediately without storing the event. Two
        // clock suppliers use System.currentTimeMillis, and one uses SystemClock.elapsedRealtime,
        // which keeps counting through deep sleep.
        this.runtime = new TransportFactory2(
                SystemClock::elapsedRealtime,
                System::currentTimeMillis,
                (target, event, callback) -> callback.onSchedule(null),
                System::currentTimeMillis,
                new InstanceConfig());
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public TransportFactory2 getRuntime() {
        return runtime;
    }

    public static final class Builder {
        public Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public RuntimeComponent build() {
            return new TransportComponents(context);
        }
    }
}
