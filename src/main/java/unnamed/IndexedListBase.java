/*
 * An IndexedListIterator whose getElement forwards to getItem, which subclasses implement to
 * supply the element at an index.
 */
package unnamed;

public abstract class IndexedListBase extends IndexedListIterator {
    public IndexedListBase(int size, int position) {
        super(size, position);
    }

    public abstract Object getItem(int index);

    @Override
    public Object getElement(int index) {
        return getItem(index);
    }
}
