package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class UiThreads {
    /** A handler on the main thread. */
    public static Handler handlerFor(Object client) {
        return new Handler(Looper.getMainLooper());
    }
}
