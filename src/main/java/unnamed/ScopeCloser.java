package unnamed;

/** Ends a scope after its work ran. */
public final class ScopeCloser {
    public final Scope scope;

    public ScopeCloser(Scope scope, Object unused) {
        this.scope = scope;
    }

    public void close() {
    }
}
