/*
 * Holds an option type that has no members.
 */
package unnamed;

public final class DecodeOptions {
}
