/*
 * An empty final class; ModelOptionsBuilder.build returns its instances.
 */
package unnamed;

public final class ModelOptions {
}
