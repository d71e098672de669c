package unnamed;

/** The fallback for a type that has no encoder registered. */
public final class DefaultEncoders implements Encoder {
    public static final DefaultEncoders INSTANCE = new DefaultEncoders();

    @Override
    public void encode(Object value, Object context) {
        throw new IllegalStateException("No encoder for " + value.getClass());
    }
}
