/*
 * A destination described by a name, no extras and a fixed pair of encodings; DEFAULT is a shared
 * instance.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The default destination: takes "proto" and "json" payloads. */
public final class TransportSettings implements EncodedDestination {
    public static final TransportSettings DEFAULT = new TransportSettings("cct");

    public final String name;

    public TransportSettings(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public byte[] getExtras() {
        return null;
    }

    @Override
    public Set getSupportedEncodings() {
        // A new set is built on each call and wrapped read-only, so callers cannot change the
        // supported encodings.
        Set<Encoding> encodings = new HashSet<>();
        encodings.add(Encoding.of("proto"));
        encodings.add(Encoding.of("json"));
        return Collections.unmodifiableSet(encodings);
    }
}
