/*
 * InputStream wrapper whose instances are reused through a shared static queue. obtain takes a
 * pooled instance, or makes one, and points it at the given stream; recycle clears it and puts it
 * back. Every call delegates to the wrapped stream, and read and skip also save any IOException
 * they throw for getIoException. Queue access is synchronized on the queue.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public final class PooledInputStream extends InputStream {
    public static final Queue POOL = QueueFactory.createQueue(0);

    public InputStream wrappedStream;
    /**
     * Last IOException thrown by read or skip. It is null until one occurs and again after
     * recycle; available, mark, reset and close never set it.
     */
    public IOException ioException;

    public static PooledInputStream obtain(InputStream inputStream) {
        PooledInputStream result;
        Queue queue = POOL;
        synchronized (queue) {
            result = (PooledInputStream) queue.poll();
        }
        if (result == null) {
            result = new PooledInputStream();
        }
        result.setWrappedStream(inputStream);
        return result;
    }

    public IOException getIoException() {
        return ioException;
    }

    @Override
    public int available() throws IOException {
        return wrappedStream.available();
    }

    @Override
    public void close() throws IOException {
        wrappedStream.close();
    }

    /**
     * Clears both fields before pooling, so the next obtain starts with no old exception. The
     * wrapped stream is not closed here, and the instance must not be used until obtain returns it
     * again.
     */
    public void recycle() {
        ioException = null;
        wrappedStream = null;
        Queue queue = POOL;
        synchronized (queue) {
            queue.offer(this);
        }
    }

    public void setWrappedStream(InputStream inputStream) {
        this.wrappedStream = inputStream;
    }

    @Override
    public void mark(int readlimit) {
        wrappedStream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return wrappedStream.markSupported();
    }

    @Override
    public int read() throws IOException {
        try {
            return wrappedStream.read();
        } catch (IOException e) {
            ioException = e;
            throw e;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        wrappedStream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try {
            return wrappedStream.skip(byteCount);
        } catch (IOException e) {
            ioException = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            return wrappedStream.read(buffer);
        } catch (IOException e) {
            ioException = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            return wrappedStream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            ioException = e;
            throw e;
        }
    }
}
