/*
 * Interface for any object that reports an element count through size().
 */
package unnamed;

public interface Sized {
  int size();
}
