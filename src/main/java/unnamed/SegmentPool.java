package unnamed;

public final class SegmentPool {
    /** Segments are not kept for reuse. */
    public static void recycle(Segment segment) {
    }
}
