package unnamed;

import java.io.IOException;
import java.util.zip.Deflater;

import kotlin.jvm.internal.Intrinsics;

/**
 * A sink that uses DEFLATE to compress data written to another sink.
 * The sink's data is fully compressed only after calling {@link #finishDeflate()}.
 */
public final class DeflaterSink implements Sink {

  /** The sink that receives the compressed bytes. */
  public final BufferedSink sink;

  /** The deflater which compresses bytes in this stream. */
  public final Deflater deflater;

  /** True if this sink has been closed. */
  public boolean closed;

  public DeflaterSink(Sink sink, Deflater deflater) {
    this(Okio.buffer(sink), deflater);
  }

  public DeflaterSink(BufferedSink sink, Deflater deflater) {
    this.sink = sink;
    this.deflater = deflater;
  }

  /**
   * @param syncFlush
   *            If true the current segment will be synchronously flushed. If
   *            false {@link Deflater#NO_FLUSH} will be use and Deflater will
   *            choose when to flush.
   */
  public final void deflate(boolean syncFlush) {
    // Compressed bytes go straight into the tail segment of the sink's buffer, with no
    // intermediate copy.
    Buffer buffer = sink.buffer();
    while (true) {
      // Requests a tail segment with at least one free byte, so the deflate call always has room.
      Segment s = buffer.writableSegment(1);

      int deflated = 0;

      if (syncFlush) {
        // 8192 is the segment size, so 8192 - s.limit is the free room: a limit of 8000 leaves 192
        // bytes.
        deflated = deflater.deflate(
                    s.data, s.limit, 8192 - s.limit, Deflater.SYNC_FLUSH);
      } else {
        deflated = deflater.deflate(
              s.data, s.limit, 8192 - s.limit);
      }

      // The loop ends only when a call produces nothing and the deflater needs more input. Output
      // that fills a segment just starts another pass.
      if (deflated > 0) {
        // The size is updated by hand because the bytes were written into the segment array
        // directly.
        s.limit += deflated;
        buffer.setSize(buffer.size() + deflated);
        sink.emitCompleteSegments();
      } else if (deflater.needsInput()) {
        if (s.pos == s.limit) {
          // We allocated a tail segment, but didn't end up needing it. Recycle!
          buffer.head = s.pop();
          SegmentPool.recycle(s);
        }
        return;
      }
    }
  }

  /**
   * Like {@link Deflater#finish}, but this writes deflater data to the
   * underlying sink but does not close the underlying sink.
   */
  public final void finishDeflate() {
    // After finish(), the following deflate drains all remaining output up to the end of the
    // stream.
    deflater.finish();
    deflate(false);
  }

  /**
   * Finishes deflating, then releases the deflater and closes the underlying
   * sink. The first error raised is rethrown after all steps were attempted.
   */
  @Override
  public void close() {
    if (closed) return;

    // Each step runs even if an earlier one threw, and only the first error is kept.
    Throwable thrown = null;
    try {
      finishDeflate();
    } catch (Throwable e) {
      thrown = e;
    }
    try {
      deflater.end();
    } catch (Throwable e) {
      if (thrown == null) thrown = e;
    }
    try {
      sink.close();
    } catch (Throwable e) {
      if (thrown == null) thrown = e;
    }
    // Set after all three steps, whether or not they failed, so a second close returns at once.
    closed = true;

    if (thrown != null) sneakyThrow(thrown);
  }

  @Override public void flush() throws IOException {
    // SYNC_FLUSH pushes out pending compressed data, so everything written so far can be decoded
    // before the sink is flushed.
    deflate(true);
    sink.flush();
  }

  @Override public Timeout timeout() {
    return sink.timeout();
  }

  @Override public String toString() {
	StringBuilder buffer = new StringBuilder();
	buffer.append("DeflaterSink(").append(sink).append(")");
	return buffer.toString();
  }

  @Override public void write(Buffer source, long byteCount) {
    Util.checkOffsetAndCount(source.size(), 0L, byteCount);
    while (byteCount > 0) {
      // Share bytes from the head segment of 'source' with the deflater.
      Segment head = source.head;
      Intrinsics.checkNotNull(head);
      // At most one segment per pass: with byteCount 10000 and a full 8192-byte head, 8192 bytes
      // go now and 1808 next.
      int toDeflate = (int) Math.min(byteCount, head.limit - head.pos);
      deflater.setInput(head.data, head.pos, toDeflate);

      // Deflate those bytes into sink.
      deflate(false);

      // Mark those bytes as read.
      source.setSize(source.size() - toDeflate);
      // pos advances only after deflate because the deflater reads head.data in place.
      head.pos += toDeflate;
      if (head.pos == head.limit) {
        source.head = head.pop();
        SegmentPool.recycle(head);
      }

      byteCount -= toDeflate;
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
