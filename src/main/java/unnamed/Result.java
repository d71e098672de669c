package unnamed;

/** A result held as a plain Object: the value itself, or a Failure. */
public final class Result {
    public static Object constructorImpl(Object value) {
        return value;
    }

    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }

    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
