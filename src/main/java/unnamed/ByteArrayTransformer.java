/*
 * Returns its input cast to byte[]; any other non-null type throws ClassCastException.
 */
package unnamed;

public final class ByteArrayTransformer implements Transformer {
    public static final ByteArrayTransformer INSTANCE = new ByteArrayTransformer();

    @Override
    public final Object apply(Object obj) {
        return (byte[]) obj;
    }
}
