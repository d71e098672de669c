/*
 * Returns a new ProvidedValue on each call to provide.
 */
package unnamed;

public final class ValueModule {
    public static ProvidedValue provide() {
        return new ProvidedValue();
    }
}
