/*
 * Registers an Encoder for a class and returns the registry, so calls can be chained.
 */
package unnamed;

public interface EncoderRegistry {
    EncoderRegistry registerEncoder(Class type, Encoder encoder);
}
