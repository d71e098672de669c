package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base of the protobuf-lite message copies (GeneratedMessageLite's shape): a message answers
 * dynamicMethod(kind, ...) and registers its default instance.
 */
public abstract class LiteMessage {
    public static final Map<Class, Object> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    public abstract Object dynamicMethod(int method, Object arg, Object extra);

    /** The message's schema info: its default instance, its layout text and its fields. */
    protected static Object newMessageInfo(Object defaultInstance, String info, Object[] fields) {
        return new Object[]{defaultInstance, info, fields};
    }

    protected static void registerDefaultInstance(Class type, Object defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    /** A new builder (dynamicMethod kind 5). */
    protected Object createBuilder() {
        return dynamicMethod(5, null, null);
    }
}
