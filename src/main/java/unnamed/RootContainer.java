/*
 * Keeps lists of values in a map by key and tracks the total count of values. Callers must keep
 * that count right through onAdd, onAddAll and onRemove. createSubList wraps one key's list in a
 * WrappedList tied to this container.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Lists of values by key, with the count of all values. */
public class RootContainer {
    public final Map map = new HashMap();
    public int totalSize;

    public static void onAdd(RootContainer root) {
        root.totalSize++;
    }

    public static void onAddAll(RootContainer root, int count) {
        root.totalSize += count;
    }

    public static void onRemove(RootContainer root) {
        root.totalSize--;
    }

    public List createSubList(Object key, List list, WrappedCollection ancestor) {
        return new WrappedList(this, key, list, ancestor);
    }
}
