package unnamed;

import java.util.AbstractList;

/** A fixed list over an array. */
public final class ImmutableList extends AbstractList implements ItemList {
    public final Object[] items;

    public ImmutableList(Object... items) {
        this.items = items.clone();
    }

    public static ImmutableList of(Object... items) {
        return new ImmutableList(items);
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }

    /** Copies the elements into dst from offset on; returns the offset after the last. */
    public int copyIntoArray(Object[] dst, int offset) {
        System.arraycopy(items, 0, dst, offset, items.length);
        return offset + items.length;
    }
}
