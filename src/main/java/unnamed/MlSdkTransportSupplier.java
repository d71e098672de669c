/*
 * Provider whose get asks the injected TransportFactory for a FIREBASE_ML_SDK transport of byte
 * arrays in json encoding.
 */
package unnamed;

public final class MlSdkTransportSupplier implements Provider
{
  public final TransportFactory transport;

  public MlSdkTransportSupplier(TransportFactory transport)
  {
    this.transport = transport;
  }

  @Override
  public final Object get()
  {
    return this.transport.getTransport("FIREBASE_ML_SDK", byte[].class, Encoding.of("json"), ByteArrayTransformer.INSTANCE);
  }
}
