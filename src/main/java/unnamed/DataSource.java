package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An ordered map: keys in list order, each with one value. Customer keeps its shops, groups,
 * places, suggestions, orders and addresses in it (newest first where the lists are stacks).
 * Positional reads out of range give null.
 */
public class DataSource {
    public ArrayList<Object> keys = new ArrayList<>();
    public HashMap<Object, Object> values = new HashMap<>();

    public DataSource() {
    }

    public int size() {
        return keys.size();
    }

    /** The value under key, or null. */
    public Object get(Object key) {
        return values.get(key);
    }

    /** The value at index, or null out of range. */
    public Object getAt(int index) {
        if (index < 0 || index >= keys.size()) {
            return null;
        }
        return values.get(keys.get(index));
    }

    /** The key at index, or null out of range. */
    public Object getKeyAt(int index) {
        if (index < 0 || index >= keys.size()) {
            return null;
        }
        return keys.get(index);
    }

    /** The index of key, or -1. */
    public int indexOfKey(Object key) {
        return keys.indexOf(key);
    }

    public int indexOf(Object key) {
        return indexOfKey(key);
    }

    /**
     * Appends (key, value) when key is absent and returns value; when key is present nothing
     * changes and the stored value is returned.
     */
    public Object put(Object key, Object value) {
        if (values.containsKey(key)) {
            return values.get(key);
        }
        keys.add(key);
        values.put(key, value);
        return value;
    }

    /** Replaces the value in place, or appends when key is absent. */
    public void set(Object key, Object value) {
        if (!values.containsKey(key)) {
            keys.add(key);
        }
        values.put(key, value);
    }

    /** Puts (key, value) at the head, removing key from its old place first. */
    public void replace(Object key, Object value) {
        remove(key);
        keys.add(0, key);
        values.put(key, value);
    }

    /** Removes key; returns its value or null. */
    public Object remove(Object key) {
        if (!values.containsKey(key)) {
            return null;
        }
        keys.remove(key);
        return values.remove(key);
    }

    /** Puts every entry of other in its order; keys already held keep their place and value. */
    public void addAll(DataSource other) {
        if (other == null) {
            return;
        }
        for (int i = 0; i < other.size(); i++) {
            put(other.getKeyAt(i), other.getAt(i));
        }
    }

    /** Moves the entry at from to index to; false when either is out of range. */
    public boolean containsPair(int from, int to) {
        return move(from, to);
    }

    /** Moves the entry at from to index to; false when either is out of range. */
    public boolean containsRange(int from, int to) {
        return move(from, to);
    }

    private boolean move(int from, int to) {
        if (from < 0 || from >= keys.size() || to < 0 || to >= keys.size()) {
            return false;
        }
        Object key = keys.remove(from);
        keys.add(to, key);
        return true;
    }

    /** Removes the entry at index and returns its value (null out of range). */
    public Object getValueAt(int index) {
        if (index < 0 || index >= keys.size()) {
            return null;
        }
        Object key = keys.remove(index);
        return values.remove(key);
    }
}
