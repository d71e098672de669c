/*
 * Bidirectional list iterator over positions 0 to size, with subclasses supplying elements through
 * getElement. The index cursor sits between elements: next reads at index and then advances, while
 * previous steps back and then reads. A next followed by previous therefore returns the same
 * element twice.
 */
package unnamed;

import java.util.NoSuchElementException;

public abstract class IndexedListIterator extends ListIteratorBase {
    public int index;
    public final int size;

    public IndexedListIterator(int size, int position) {
        Checks.checkIndex(position, size, "index");
        this.size = size;
        this.index = position;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Reading before the increment leaves nextIndex pointing just past the element returned.
        Object obj = getElement(this.index);
        this.index++;
        return obj;
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        this.index--;
        return getElement(this.index);
    }

    @Override
    public final int previousIndex() {
        return this.index - 1;
    }

    public abstract Object getElement(int i);
}
