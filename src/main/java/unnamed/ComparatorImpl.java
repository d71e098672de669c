/*
 * Compares Comparables in natural order with null placed first, and hands out a natural-order
 * Comparator.
 */
package unnamed;

import java.util.Comparator;

public final class ComparatorImpl {
    /** Natural order; null comes first. */
    public static int compare(Comparable a, Comparable b) {
        // Identical references, including two nulls, give 0.
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    public static Comparator getComparator() {
        return Comparator.naturalOrder();
    }
}
