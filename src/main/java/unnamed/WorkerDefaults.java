/*
 * Holds one shared WorkerDefaults instance, which getDefaultInstance returns.
 */
package unnamed;

public final class WorkerDefaults {
    public static final WorkerDefaults DEFAULT_INSTANCE = new WorkerDefaults();

    public static WorkerDefaults getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
