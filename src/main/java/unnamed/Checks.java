package unnamed;

public final class Checks {
    /** A position in a list of size elements: 0 to size. */
    public static int checkIndex(int index, int size, String desc) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(desc + " (" + index + ") must be in 0.." + size);
        }
        return index;
    }
}
