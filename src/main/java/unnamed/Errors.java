package unnamed;

public final class Errors {
    /** The failure value of a Result. */
    public static Object fromThrowable(Throwable exception) {
        return new Result.Failure(exception);
    }
}
