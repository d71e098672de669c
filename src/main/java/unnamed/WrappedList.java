/*
 * List that forwards to a delegate list and reports changes to a RootContainer for a collection
 * stored under a key with an optional ancestor. Adds tell the root how many elements arrived, and
 * call addToParent when the list was empty before. remove notifies the root and increments the
 * modification count. subList and listIterator return wrappers tied to this list or its root, so
 * changes made through them follow the same path.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

public class WrappedList extends WrappedCollection implements List {
    public final RootContainer root;

    @Override
    public final Object set(int i, Object obj) {
        checkMutable();
        return ((List) this.delegate).set(i, obj);
    }

    public WrappedList(RootContainer root, Object key, List delegate, WrappedCollection ancestor) {
        super(root, key, delegate, ancestor);
        this.root = root;
    }

    @Override
    public final void add(int index, Object element) {
        checkMutable();
        // Emptiness is captured before adding, so addToParent runs only when the list goes from
        // empty to non-empty.
        boolean isEmpty = this.delegate.isEmpty();
        ((List) this.delegate).add(index, element);
        RootContainer.onAdd(this.root);
        if (isEmpty) {
            addToParent();
        }
    }

    @Override
    public final boolean addAll(int index, Collection elements) {
        // Empty input returns false before the delegate or root is touched.
        if (elements.isEmpty()) {
            return false;
        }
        int oldSize = size();
        boolean changed = ((List) this.delegate).addAll(index, elements);
        if (changed) {
            // The root gets the actual growth; for example, size 3 before and 5 after reports 2.
            RootContainer.onAddAll(this.root, this.delegate.size() - oldSize);
            if (oldSize == 0) {
                addToParent();
            }
        }
        return changed;
    }

    @Override
    public final Object get(int index) {
        checkMutable();
        return ((List) this.delegate).get(index);
    }

    @Override
    public final int indexOf(Object target) {
        checkMutable();
        return ((List) this.delegate).indexOf(target);
    }

    @Override
    public final int lastIndexOf(Object target) {
        checkMutable();
        return ((List) this.delegate).lastIndexOf(target);
    }

    @Override
    public final ListIterator listIterator() {
        checkMutable();
        return new WrappedListIterator(this);
    }

    @Override
    public final Object remove(int index) {
        checkMutable();
        Object value = ((List) this.delegate).remove(index);
        RootContainer.onRemove(this.root);
        incrementModCount();
        return value;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        checkMutable();
        RootContainer rootContainer = this.root;
        Object obj = this.key;
        List subList = ((List) this.delegate).subList(fromIndex, toIndex);
        // Without a parent, this list becomes the ancestor; otherwise the sublist shares this
        // list's parent instead of pointing at this list.
        WrappedCollection ancestor = this.parent;
        if (ancestor == null) {
            ancestor = this;
        }
        return rootContainer.createSubList(obj, subList, ancestor);
    }

    @Override
    public final ListIterator listIterator(int index) {
        checkMutable();
        return new WrappedListIterator(this, index);
    }
}
