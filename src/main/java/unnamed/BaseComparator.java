/*
 * Declares an abstract base that has only a no-argument constructor.
 */
package unnamed;

public abstract class BaseComparator {
    public BaseComparator() {
    }
}
