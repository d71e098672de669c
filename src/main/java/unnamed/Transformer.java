/*
 * A Session subtype that declares no members of its own.
 */
package unnamed;

public interface Transformer extends Session {
}
