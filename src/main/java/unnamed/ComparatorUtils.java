/*
 * Static forwarders that pass every comparison and comparator request straight to ComparatorImpl.
 */
package unnamed;

import java.util.Comparator;

public abstract class ComparatorUtils extends BaseComparator {
    public static int compare(Comparable lhs, Comparable rhs) {
        return ComparatorImpl.compare(lhs, rhs);
    }

    public static Comparator getComparator() {
        return ComparatorImpl.getComparator();
    }
}
