/*
 * One-method callback taking a value and a context object, registered per class through
 * EncoderRegistry.
 */
package unnamed;

public interface Encoder {
    void encode(Object value, Object context);
}
