package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/** The values of one key of a RootContainer; an emptied collection leaves the container. */
public class WrappedCollection extends AbstractCollection {
    public final RootContainer rootContainer;
    public final Object key;
    public final Collection delegate;
    public final WrappedCollection parent;

    public WrappedCollection(RootContainer root, Object key, Collection delegate, WrappedCollection parent) {
        this.rootContainer = root;
        this.key = key;
        this.delegate = delegate;
        this.parent = parent;
    }

    /** The values can always be changed. */
    public void checkMutable() {
    }

    /** Puts the values (back) under their key once they are no longer empty. */
    public void addToParent() {
        if (parent != null) {
            parent.addToParent();
        } else {
            rootContainer.map.put(key, delegate);
        }
    }

    /** Takes the values from under their key once they are empty. */
    public void incrementModCount() {
        if (parent != null) {
            parent.incrementModCount();
        } else if (delegate.isEmpty()) {
            rootContainer.map.remove(key);
        }
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public Iterator iterator() {
        return delegate.iterator();
    }
}
