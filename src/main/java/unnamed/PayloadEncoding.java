/*
 * Looks up an Encoding by name, passing the name straight to Encoding.of.
 */
package unnamed;

public final class PayloadEncoding {
    public static Encoding of(String name) {
        return Encoding.of(name);
    }
}
