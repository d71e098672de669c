/*
 * Declares an empty interface that only extends TargetContext.
 */
package unnamed;

public interface BufferFactory extends TargetContext {
}
