package unnamed;

/** A unit of deferred work. */
public interface Work {
    interface Task {
        Object execute();
    }
}
