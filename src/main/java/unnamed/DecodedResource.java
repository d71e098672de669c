/*
 * Marks a Resource as decoded; it adds no members of its own.
 */
package unnamed;

public interface DecodedResource extends Resource {
}
