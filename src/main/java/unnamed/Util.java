/*
 * Throws ArrayIndexOutOfBoundsException unless offset and byteCount are non-negative and offset
 * plus byteCount fits within size.
 */
package unnamed;

public final class Util {
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }
}
