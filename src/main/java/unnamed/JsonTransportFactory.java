package unnamed;

import android.content.Context;

public final class JsonTransportFactory implements TransportBackend {
    public final TransportConfig config;
    /**
     * Stays null unless the settings list JSON among their encodings. The protobuf transport is
     * always set.
     */
    public Provider jsonTransport;
    public final Provider protobufTransport;

    public JsonTransportFactory(Context applicationContext, TransportConfig transportConfig) {
        config = transportConfig;
        // Both transports share the one event factory built from these settings.
        TransportSettings settings = TransportSettings.DEFAULT;

        // Initialize the shared TransportFactory2 instance before it is used.
        TransportFactory2.initialize(applicationContext);

        // Create the event factory used by the backend for these settings.
        EventTransportFactory transportFactory =
                TransportFactory2.getInstance().createEventFactory(settings);

        // The JSON transport is only created when the settings support JSON encoding.
        if (settings.getSupportedEncodings().contains(Encoding.of("json"))) {
            jsonTransport = new ProviderWrapper(new MlSdkTransportSupplier(transportFactory));
        }
        protobufTransport =
                new ProviderWrapper(new TransportProvider(transportFactory));
    }
}
