package unnamed;

import java.util.Iterator;

/**
 * Subclasses supply hasNext and next; remove always throws UnsupportedOperationException.
 */
public abstract class ReadOnlyIterator<T> implements Iterator<T>
{
    /**
     * This operation is not supported, and will throw UnsupportedOperationException when invoked
     * @throws UnsupportedOperationException
     */
    @Override
    public final void remove()
    {
        throw new UnsupportedOperationException();
    }
}
