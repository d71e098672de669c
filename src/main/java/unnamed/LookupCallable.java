/*
 * Defers a lookup of the stored key, so that call, wherever it runs, returns
 * LookupService.getInstance().lookup(key).
 */
package unnamed;

import java.util.concurrent.Callable;

public final class LookupCallable implements Callable {
    public final String key;

    public LookupCallable(final String key) {
        this.key = key;
    }

    @Override
    public final Object call() {
        final String str = this.key;
        final RegistryEntry entry = LookupRegistry.sharedEntry;
        return LookupService.getInstance().lookup(str);
    }
}
