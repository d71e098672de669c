package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** Receives bytes: write takes byteCount bytes off the head of source. */
public interface Sink extends Closeable {
    void write(Buffer source, long byteCount) throws IOException;

    void flush() throws IOException;

    Timeout timeout();
}
