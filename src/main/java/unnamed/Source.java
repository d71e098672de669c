/*
 * An empty interface that declares no methods and no constants.
 */
package unnamed;

public interface Source {
}
