/*
 * Linear search for a value in an int array; a null or empty array gives false.
 */
package unnamed;

public final class IntArrays {
    public static boolean contains(int[] array, int value) {
        if (array != null) {
            for (int item : array) {
                if (item == value) {
                    return true;
                }
            }
        }
        return false;
    }
}
