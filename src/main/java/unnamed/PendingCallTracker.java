package unnamed;

/** Tracks the tasks of pending calls (library leftover beside ApiMethodCall). */
public interface PendingCallTracker {
    void track(TaskSource source, boolean fromSuccess);
}
