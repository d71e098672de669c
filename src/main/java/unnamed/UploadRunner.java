package unnamed;

/** Uploads the events stored for a target; none are stored here. */
public final class UploadRunner {
    public static Object runTask(UploadRunner runner, TransportTarget target, int attempt) {
        return null;
    }
}
