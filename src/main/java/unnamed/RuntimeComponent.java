/*
 * Exposes the TransportFactory2 runtime through a single getter.
 */
package unnamed;

public interface RuntimeComponent {
    TransportFactory2 getRuntime();
}
