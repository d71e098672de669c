/*
 * A ListIterator over a WrappedList's delegate list. Reads pass straight through. add and remove
 * also notify RootContainer and the wrapped list.
 */
package unnamed;

import java.util.List;
import java.util.ListIterator;

/** Iterates the wrapped list's values; additions and removals update the container. */
public class WrappedListIterator implements ListIterator {
    public final WrappedList list;
    public final ListIterator delegate;

    public WrappedListIterator(WrappedList list) {
        this(list, 0);
    }

    public WrappedListIterator(WrappedList list, int index) {
        this.list = list;
        // The delegate iterator starts at index, so the first nextIndex() call returns index.
        this.delegate = ((List) list.delegate).listIterator(index);
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        return delegate.next();
    }

    @Override
    public boolean hasPrevious() {
        return delegate.hasPrevious();
    }

    @Override
    public Object previous() {
        return delegate.previous();
    }

    @Override
    public int nextIndex() {
        return delegate.nextIndex();
    }

    @Override
    public int previousIndex() {
        return delegate.previousIndex();
    }

    @Override
    public void remove() {
        delegate.remove();
        RootContainer.onRemove(list.root);
        list.incrementModCount();
    }

    @Override
    public void set(Object element) {
        // set changes no size and, unlike add and remove, sends no notification.
        delegate.set(element);
    }

    @Override
    public void add(Object element) {
        // Emptiness is read before the add, so addToParent is called only when this add makes an
        // empty list non-empty; adding to a list of two skips it.
        boolean wasEmpty = list.delegate.isEmpty();
        delegate.add(element);
        RootContainer.onAdd(list.root);
        if (wasEmpty) {
            list.addToParent();
        }
    }
}
