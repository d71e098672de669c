package unnamed;

/** Static utility methods for commonly used arrays. */
public abstract class CommonArrays {

  public static final byte[] EMPTY_BYTES = new byte[0];

  public static final Object[] OBJECTS = {NullTag.INSTANCE};

  /**
   * Only index 0 exists. Any other index throws ArrayIndexOutOfBoundsException.
   */
  public static Object getObject(int index) {
    return OBJECTS[index];
  }

}
