package unnamed;

/** Options of a use case's configuration, by key. */
public final class ConfigStore {
    public static final class Key {
        public final String id;
        public final Class type;

        public Key(String id, Class type) {
            this.id = id;
            this.type = type;
        }

        public static Key create(String id, Class type) {
            return new Key(id, type);
        }
    }
}
