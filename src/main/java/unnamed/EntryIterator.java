/*
 * Wraps another iterator and passes hasNext and remove straight through to it, while next returns
 * each element as a map entry.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * 迭代器
 */
public final class EntryIterator implements Iterator {


    public final Iterator delegate ;

    public EntryIterator(Iterator delegate) {
        this.delegate = delegate;
    }

    @Override 
    public final boolean hasNext() {
        
        return this.delegate.hasNext();
    }

    @Override 
    public final Object next() {
        // The cast throws ClassCastException if the delegate yields something that is not an
        // entry; getValue is read and its result discarded.
        Map.Entry next = (Map.Entry) this.delegate.next() ;
        next.getValue();
        return next;
    }

    @Override 
    public final void remove() {
        this.delegate.remove();
    }

}
