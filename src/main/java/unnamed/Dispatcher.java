/*
 * Empty marker type with no methods; Engine.run accepts one as its dispatcher argument and ignores
 * it.
 */
package unnamed;

public interface Dispatcher {
}
