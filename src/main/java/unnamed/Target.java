package unnamed;

/** An object describe() names. */
public interface Target {
}
