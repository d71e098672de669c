/*
 * On every get() call, asks the factory again for a byte-array transport that uses proto encoding
 * and ProtoSerializer.
 */
package unnamed;

public final class TransportProvider implements Provider {
    public final TransportFactory transportFactory;

    public TransportProvider(TransportFactory transportFactory) {
        this.transportFactory = transportFactory;
    }

    @Override
    public final Object get() {
        return transportFactory.getTransport("FIREBASE_ML_SDK", byte[].class, Encoding.of("proto"), ProtoSerializer.INSTANCE);
    }
}
