package unnamed;

/** Sends the given events of a source; none are stored here. */
public final class Engine {
    public static Object run(Engine engine, Source source, Iterable events, Dispatcher dispatcher, int priority) {
        return null;
    }
}
