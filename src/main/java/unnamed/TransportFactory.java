/*
 * Creates transports by name, payload type, encoding and session; getTransport only delegates to
 * create.
 */
package unnamed;

public interface TransportFactory {
    Transport create(String name, Class payloadType, Encoding encoding, Session transformer);

    default Transport getTransport(String name, Class payloadType, Encoding encoding, Session transformer) {
        return create(name, payloadType, encoding, transformer);
    }
}
