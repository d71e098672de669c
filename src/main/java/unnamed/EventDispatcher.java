package unnamed;

import java.util.Objects;

/**
 * Hands an event callback on. Nothing in the app registers a receiver, so dispatch does nothing.
 */
public final class EventDispatcher {

    private EventDispatcher() {
    }

    public static void dispatch(Object callback) {
    }

    public static <T> T checkNotNull(T value) {
        return Objects.requireNonNull(value);
    }
}
