package unnamed;

import java.util.Set;

public interface EncodedDestination extends Destination {
    /** The Encodings this destination accepts. */
    Set getSupportedEncodings();
}
