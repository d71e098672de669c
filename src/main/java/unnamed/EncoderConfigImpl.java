/*
 * Immutable holder of an object-encoder map, a value-encoder map and a fallback Encoder. The maps
 * are kept by reference, so later changes to them show through.
 */
package unnamed;

import java.util.Map;

public final class EncoderConfigImpl {
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final Encoder fallbackEncoder;

    public EncoderConfigImpl(Map objectEncoders, Map valueEncoders, Encoder fallbackEncoder) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }
}
