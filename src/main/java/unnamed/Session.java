/*
 * A PayloadMeta subtype that adds no members.
 */
package unnamed;

public interface Session extends PayloadMeta {
}
