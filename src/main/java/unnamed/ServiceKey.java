package unnamed;

public final class ServiceKey {
    public ServiceKey() {
    }

    /** Runs the task on the calling thread. */
    public static void runTask(Runnable task) {
        task.run();
    }
}
