/*
 * Stateless predicate matching only the ints 0, 1 and 2, shared through one instance.
 */
package unnamed;

public final class SmallIntPredicate implements IntPredicate {
    public static final IntPredicate INSTANCE = new SmallIntPredicate();

    @Override
    public final boolean matches(int i) {
        // Negatives and values above 2, such as 3, return false.
        return i == 0 || i == 1 || i == 2;
    }
}
