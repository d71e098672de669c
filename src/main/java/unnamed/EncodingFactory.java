/*
 * Builds a RequestSubmitter transport for a service, passing in the shared buffer and codec
 * factories, but only for encodings in supportedEncodings; all three are fixed in the constructor.
 */
package unnamed;

import java.util.Set;

public final class EncodingFactory implements EventTransportFactory {

  public final Set      supportedEncodings;
  public final BufferFactory bufferFactory;
  public final CodecFactory  codecFactory;

  public EncodingFactory(
    final Set             supportedEncodings,
    final BufferFactory bufferFactory,
    final CodecFactory  codecFactory)
  {
    this.supportedEncodings = supportedEncodings;
    this.bufferFactory      = bufferFactory;
    this.codecFactory       = codecFactory;
  }

  @Override
  public Transport create(
    final String           serviceName,
    final Class            returnType,
    final Encoding         encoding,
    final Session session)
  {
    // Membership uses the set's equality. An unsupported encoding throws IllegalArgumentException,
    // naming it and the supported set, before anything is built.
    if (!this.supportedEncodings.contains(encoding)) {
      throw new IllegalArgumentException(
        String.format(
          "%s is not supported byt this factory. Supported encodings are: %s.",
          encoding, this.supportedEncodings));
    }

    return new RequestSubmitter(
      this.bufferFactory,
      serviceName,
      encoding,
      session,
      this.codecFactory);
  }
}
