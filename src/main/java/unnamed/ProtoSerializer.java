package unnamed;

/** Payloads that are already serialized protos: the bytes pass through. */
public final class ProtoSerializer implements Transformer {
    public static final ProtoSerializer INSTANCE = new ProtoSerializer();

    @Override
    public Object apply(Object payload) {
        return (byte[]) payload;
    }
}
