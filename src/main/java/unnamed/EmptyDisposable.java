/*
 * Shared no-op handle: dispose does nothing, and handleException reports false for every
 * throwable.
 */
package unnamed;

public final class EmptyDisposable implements Disposable, ThrowableHandler {
    /**
     * One shared instance is enough, because the class holds no state.
     */
    public static final EmptyDisposable instance = new EmptyDisposable();

    public EmptyDisposable() {
    }

    @Override // unnamed.Disposable
    public final void dispose() {
    }

    @Override // unnamed.ThrowableHandler
    public final boolean handleException(Throwable exception) {
        return false;
    }

    public final String toString() {
        return "NonDisposableHandle";
    }
}
