/*
 * An empty interface with no methods or constants declared.
 */
package unnamed;

public interface TransportConfig {
}
