/*
 * Subclasses supply the traversal methods. set and add are final, so no subclass can make elements
 * writable through this iterator.
 */
package unnamed;

import java.util.ListIterator;

/** A read-only ListIterator: set and add throw. */
public abstract class ListIteratorBase extends ReadOnlyIterator implements ListIterator {
    public ListIteratorBase() {
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }
}
