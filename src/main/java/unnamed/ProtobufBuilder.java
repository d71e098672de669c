package unnamed;

/** Builds a field's proto property: its tag. */
public final class ProtobufBuilder {
    public int tag;

    public ProtobufBuilder() {
    }

    public ProtobufBuilder tag(int tag) {
        this.tag = tag;
        return this;
    }

    public Object build() {
        return Integer.valueOf(tag);
    }
}
