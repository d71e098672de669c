package unnamed;

public final class ScopedRunnable implements Runnable {
    public final Scope scope;
    public final Runnable runnable;

    public ScopedRunnable(Scope scope, Runnable runnable) {
        this.scope = scope;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        Scope scope = this.scope;
        Runnable runnable = this.runnable;
        ScopeCloser scopeCloser = new ScopeCloser(scope, null);
        try {
            runnable.run();
        } catch (Throwable e) {
            // Close the scope anyway; a failure while closing is dropped in favour of the task's own.
            try {
                scopeCloser.close();
            } catch (Throwable ignored) {
            }
            throw e;
        }
        scopeCloser.close();
    }
}
