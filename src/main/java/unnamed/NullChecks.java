package unnamed;

public final class NullChecks {
    /** Returns value, or throws NullPointerException(message) when it is null. */
    public static Object checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
