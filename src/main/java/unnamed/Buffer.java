package unnamed;

/** Bytes in a ring of segments, head first. */
public final class Buffer {
    public Segment head;
    public long size;

    public long size() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** The tail segment, a new one when the tail has fewer than minCapacity free bytes. */
    public Segment writableSegment(int minCapacity) {
        if (head == null) {
            head = new Segment();
            head.next = head;
            head.prev = head;
            return head;
        }
        Segment tail = head.prev;
        if (tail.limit + minCapacity > Segment.SIZE) {
            Segment segment = new Segment();
            segment.prev = tail;
            segment.next = head;
            tail.next = segment;
            head.prev = segment;
            tail = segment;
        }
        return tail;
    }
}
