package unnamed;

/** A finished task: succeeded, cancelled, or failed with an exception. */
public abstract class ResultTask {
    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    public abstract Exception getException();
}
