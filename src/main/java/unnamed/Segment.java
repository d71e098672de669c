package unnamed;

/** A piece of a Buffer: data[pos..limit) are the readable bytes; segments form a ring. */
public final class Segment {
    public static final int SIZE = 8192;

    public final byte[] data = new byte[SIZE];
    public int pos;
    public int limit;
    public Segment next;
    public Segment prev;

    /** Unlinks this segment from its ring and returns the next one, or null if it was alone. */
    public Segment pop() {
        Segment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }
}
