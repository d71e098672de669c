/*
 * Immutable pair of a field name and an untyped property. It is made directly or through a Builder
 * that fixes the name first and takes the property by withProperty.
 */
package unnamed;

/** A named field with its property (e.g. its proto tag). */
public final class FieldDescriptor {
    public final String name;
    public final Object property;

    public FieldDescriptor(String name, Object property) {
        this.name = name;
        this.property = property;
    }

    /**
     * Starts a builder with the name set and the property still null.
     */
    public static Builder of(String name) {
        return new Builder(name);
    }

    public static final class Builder {
        public final String name;
        public Object property;

        public Builder(String name) {
            this.name = name;
        }

        public Builder withProperty(Object property) {
            this.property = property;
            return this;
        }

        /**
         * Without withProperty the property is null; the builder can be changed and built again
         * for another descriptor.
         */
        public FieldDescriptor build() {
            return new FieldDescriptor(name, property);
        }
    }
}
