package unnamed;

/** Completes a pending task with a failure (library leftover beside ApiMethodCall). */
public interface TaskSource {
    void setException(Exception exception);
}
