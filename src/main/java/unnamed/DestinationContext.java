/*
 * Immutable destination settings: a name, an extras byte array and an int priority, made by the
 * constructor or the Builder. withPriority returns a copy with another priority that shares the
 * same extras array.
 */
package unnamed;

public final class DestinationContext implements BufferFactory {
    public final String name;
    public final byte[] extras;
    public final int priority;

    public DestinationContext(String name, byte[] extras, int priority) {
        this.name = name;
        this.extras = extras;
        this.priority = priority;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public TargetContext withPriority(int priority) {
        return new DestinationContext(name, extras, priority);
    }

    /**
     * The builder has no priority setter, so build uses the public field, which is 0 unless
     * assigned directly.
     */
    public static final class Builder {
        public String name;
        public byte[] extras;
        public int priority;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setExtras(byte[] extras) {
            this.extras = extras;
            return this;
        }

        public DestinationContext build() {
            return new DestinationContext(name, extras, priority);
        }
    }
}
