/*
 * Wraps a Sink in a BufferedSink that keeps its own Buffer and drains it to the sink whenever data
 * is written, flushed or closed. Callers may fill buffer() directly. emitCompleteSegments then
 * pushes its whole contents, not only complete segments, and write sends the caller's source
 * afterwards so earlier buffered bytes stay ahead of it.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class Okio {
    /** A sink that keeps what is written in its buffer until it is emitted or flushed. */
    public static BufferedSink buffer(final Sink sink) {
        return new BufferedSink() {
            final Buffer buffer = new Buffer();

            @Override
            public Buffer buffer() {
                return buffer;
            }

            @Override
            public BufferedSink emitCompleteSegments() {
                try {
                    if (buffer.size() > 0) {
                        sink.write(buffer, buffer.size());
                    }
                } catch (IOException e) {
                    // emitCompleteSegments declares no IOException, so a sink failure surfaces as
                    // an unchecked exception.
                    throw new UncheckedIOException(e);
                }
                return this;
            }

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                emitCompleteSegments();
                sink.write(source, byteCount);
            }

            @Override
            public void flush() throws IOException {
                emitCompleteSegments();
                sink.flush();
            }

            @Override
            public Timeout timeout() {
                return sink.timeout();
            }

            @Override
            public void close() throws IOException {
                try {
                    flush();
                } finally {
                    // Closes the sink even when the final flush throws.
                    sink.close();
                }
            }

            @Override
            public String toString() {
                return "buffer(" + sink + ")";
            }
        };
    }
}
