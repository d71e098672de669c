package unnamed;

public interface BufferedSink extends Sink {
    Buffer buffer();

    /** Writes the buffered bytes on to the underlying sink. */
    BufferedSink emitCompleteSegments();
}
