package unnamed;

public final class InferenceStatsEncoder implements tp0 {
    public static final InferenceStatsEncoder INSTANCE;
    public static final x10 LOG_EVENT_KEY;
    public static final x10 EVENT_COUNT_KEY;
    public static final x10 INFERENCE_DURATION_KEY;
    static {
        INSTANCE = new InferenceStatsEncoder();
        // logEventKey, eventCount and inferenceDurationStats are each built from a name and a u23
        // given 1, 2 and 3 in that order.
        x10.b logEventBuilder = x10.a("logEventKey");
        u23 logEventProperty = new u23();
        logEventProperty.a(1);
        LOG_EVENT_KEY = logEventBuilder.b(logEventProperty.b()).a();
        x10.b eventCountBuilder = x10.a("eventCount");
        u23 eventCountProperty = new u23();
        eventCountProperty.a(2);
        EVENT_COUNT_KEY = eventCountBuilder.b(eventCountProperty.b()).a();
        x10.b durationBuilder = x10.a("inferenceDurationStats");
        u23 durationProperty = new u23();
        durationProperty.a(3);
        INFERENCE_DURATION_KEY = durationBuilder.b(durationProperty.b()).a();
    }

    @Override
    public final void a(Object value, Object context) {
        k1.a(value);
        up0 encoderContext = (up0) context;
        throw null;
    }
}
