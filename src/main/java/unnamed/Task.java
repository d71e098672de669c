package unnamed;

/** Marker of a task (library leftover beside TaskBase). */
public interface Task {
}
