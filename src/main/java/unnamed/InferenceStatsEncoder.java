/*
 * Holds one shared encoder and three field descriptors, logEventKey, eventCount and
 * inferenceDurationStats, all built once when the class loads.
 */
package unnamed;

public final class InferenceStatsEncoder implements Encoder {
    public static final InferenceStatsEncoder INSTANCE;
    public static final FieldDescriptor LOG_EVENT_KEY;
    public static final FieldDescriptor EVENT_COUNT_KEY;
    public static final FieldDescriptor INFERENCE_DURATION_KEY;
    static {
        // INSTANCE is assigned before the descriptors, within the same static block that fills
        // them in.
        INSTANCE = new InferenceStatsEncoder();
        // logEventKey, eventCount and inferenceDurationStats are each built from a name and a ProtobufBuilder
        // given 1, 2 and 3 in that order.
        FieldDescriptor.Builder logEventBuilder = FieldDescriptor.of("logEventKey");
        ProtobufBuilder logEventProperty = new ProtobufBuilder();
        logEventProperty.tag(1);
        LOG_EVENT_KEY = logEventBuilder.withProperty(logEventProperty.build()).build();
        FieldDescriptor.Builder eventCountBuilder = FieldDescriptor.of("eventCount");
        ProtobufBuilder eventCountProperty = new ProtobufBuilder();
        eventCountProperty.tag(2);
        EVENT_COUNT_KEY = eventCountBuilder.withProperty(eventCountProperty.build()).build();
        FieldDescriptor.Builder durationBuilder = FieldDescriptor.of("inferenceDurationStats");
        ProtobufBuilder durationProperty = new ProtobufBuilder();
        durationProperty.tag(3);
        INFERENCE_DURATION_KEY = durationBuilder.withProperty(durationProperty.build()).build();
    }

    @Override
    public final void encode(Object value, Object context) {
        // value is passed to EventDispatcher.checkNotNull before anything else, and context is
        // cast to EncoderContext, so a context of any other type throws ClassCastException.
        EventDispatcher.checkNotNull(value);
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
}
