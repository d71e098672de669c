package unnamed;

/** Stands for null where a value must be non-null. */
public final class NullTag {
    public static final NullTag INSTANCE = new NullTag();
}
