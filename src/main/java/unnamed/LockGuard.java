package unnamed;

/** Runs work under a lock. */
public interface LockGuard {
    interface Block {
        Object execute();
    }
}
