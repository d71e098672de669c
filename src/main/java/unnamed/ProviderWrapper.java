/*
 * Caches the delegate's first non-null result with double-checked locking. The volatile read skips
 * the lock once a value is set, and the second check under the lock stops two threads from both
 * calling the delegate.
 */
package unnamed;

/** Asks the delegate once and keeps its value. */
public final class ProviderWrapper implements Provider {
    public final Provider delegate;
    public volatile Object value;

    public ProviderWrapper(Provider delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        Object result = value;
        // A delegate that returns null is asked again on every call, because null means not yet
        // set.
        if (result == null) {
            synchronized (this) {
                result = value;
                if (result == null) {
                    result = delegate.get();
                    value = result;
                }
            }
        }
        return result;
    }
}
