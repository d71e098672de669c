package unnamed;

import java.util.concurrent.Executor;

/**
 * Registers listeners that are told about a result or an error.
 */
public interface CallbackRegistry {

    void addListener(Executor executor, Listener listener);

    void removeListener(Listener listener);

    interface Listener {
        void onSuccess(Object result);

        void onError(Throwable t);
    }
}
