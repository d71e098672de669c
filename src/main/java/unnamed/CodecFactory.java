/*
 * Declares an empty interface that only extends RequestDispatcher.
 */
package unnamed;

public interface CodecFactory extends RequestDispatcher {
}
