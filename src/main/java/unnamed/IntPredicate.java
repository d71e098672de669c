/*
 * A test on a single int value that returns whether it matches.
 */
package unnamed;

public interface IntPredicate {
    boolean matches(int value);
}
