package unnamed;

/** One step of a capture that holds a surface: acquire it, release it, and its surface future. */
public interface CaptureStep {
    void acquire() throws CaptureStepException;

    void release();

    sg0 getSurfaceFuture();

    class CaptureStepException extends Exception {
        public CaptureStepException(String message) {
            super(message);
        }
    }
}
