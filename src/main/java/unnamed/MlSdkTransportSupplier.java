package unnamed;

public final class MlSdkTransportSupplier implements a71
{
  public final lp1 transport;

  public MlSdkTransportSupplier(lp1 transport)
  {
    this.transport = transport;
  }

  @Override
  public final Object get()
  {
    // Each call goes to the transport again; nothing is cached here.
    return this.transport.a("FIREBASE_ML_SDK", byte[].class, qy.b("json"), Transformer.INSTANCE);
  }
}
