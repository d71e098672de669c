/*
 * Wraps an input stream and counts the bytes that each read returns. If the stream signals end of
 * data before expectedLength bytes have been counted, an IOException is thrown. Both read variants
 * that do the work pass their results through recordRead, which keeps the count and runs the
 * check.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream wrapper that throws an exception if the wrapped content is shorter than expected.
 */
public final class ExpectedLengthInputStream extends FilterInputStream {
    public final long expectedLength;
    public int bytesRead;

    public static InputStream wrap(InputStream in, long expectedLength) {
        return new ExpectedLengthInputStream(in, expectedLength);
    }

    public ExpectedLengthInputStream(InputStream in, long expectedLength) {
        super(in);

        this.expectedLength = expectedLength;
    }

    @Override
    public synchronized int available() throws IOException {
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        return recordRead(super.read(buffer, offset, length));
    }

    @Override
    public synchronized int read() throws IOException {
        int read = super.read();
        // The single-byte result is a byte value, not a count, so it is mapped to 1 for a byte or
        // to -1 for end of stream before it is recorded.
        recordRead(read >= 0 ? 1 : -1);
        return read;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    /**
     * Adds non-negative counts to the total. On end of stream (-1) it throws if bytes are still
     * owed. For example, with an expected length of 10, reads of 4 and 3 followed by -1 fail with
     * "expected: 10, but read: 7". The read result is returned unchanged.
     */
    public final int recordRead(final int bytesRead) throws IOException {
        if (bytesRead >= 0) {
        this.bytesRead += bytesRead;
        } else if (expectedLength - this.bytesRead > 0) {
        throw new IOException("Failed to read all expected data, expected: " + this.expectedLength + ", but read: "
                + this.bytesRead);
        }

        return bytesRead;
    }
}
