/*
 * Collects per-class encoders and snapshots them into an EncoderConfigImpl. build copies both
 * maps, so registrations made afterwards do not reach a config that was already built, and it
 * passes DEFAULT_ENCODER as the fallback.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class EncoderConfigBuilder implements EncoderRegistry {
    public static final Encoder DEFAULT_ENCODER = DefaultEncoders.INSTANCE;
    public final Map objectEncoders = new HashMap();
    public final Map valueEncoders = new HashMap();
    public final Encoder fallbackEncoder = DEFAULT_ENCODER;

    @Override
    public final EncoderRegistry registerEncoder(
            Class cls, Encoder encoder) {
        this.objectEncoders.put(cls, encoder);
        // Dropping the value encoder keeps each class in only one map, and the latest registration
        // wins.
        this.valueEncoders.remove(cls);
        return this;
    }

    public final EncoderConfigImpl build() {
        return new EncoderConfigImpl(new HashMap(this.objectEncoders),
                new HashMap(this.valueEncoders),
                this.fallbackEncoder);
    }
}
