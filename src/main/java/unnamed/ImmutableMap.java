/*
 * A read-only map that offers only its size and lookup by key.
 */
package unnamed;

public interface ImmutableMap {
    int size();

    Object get(Object key);
}
