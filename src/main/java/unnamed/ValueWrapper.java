package unnamed;

/**
 * Wraps a value and uses its String representation as its own.
 */
public abstract class ValueWrapper {
  public abstract Object getValue();

  @Override
  public final String toString() {
    // Throws NullPointerException when getValue returns null.
    return getValue().toString();
  }
}
