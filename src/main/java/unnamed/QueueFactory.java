/*
 * Creates an ArrayDeque-backed queue with the given initial capacity.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

public final class QueueFactory {
    public static Queue createQueue(int size) {
        return new ArrayDeque(size);
    }
}
