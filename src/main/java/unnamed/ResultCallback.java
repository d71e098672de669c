package unnamed;

/** Result of a request: a code (1 ok, other values per request) and a message. */
@FunctionalInterface
public interface ResultCallback {
    void onResult(int code, String message);
}
