/*
 * Listens for send errors and hands each one to RequestSubmitter.ignoreError.
 */
package unnamed;

/** Drops the error of a plain send. */
public final class DefaultErrorListener implements SendErrorListener {
    /**
     * A single shared listener, and getInstance returns this same instance on every call.
     */
    public static final DefaultErrorListener INSTANCE = new DefaultErrorListener();

    public static SendErrorListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onSchedule(Exception error) {
        RequestSubmitter.ignoreError(error);
    }
}
