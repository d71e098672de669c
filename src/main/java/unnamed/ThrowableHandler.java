package unnamed;

public interface ThrowableHandler {
    /** true if the exception was handled. */
    boolean handleException(Throwable exception);
}
