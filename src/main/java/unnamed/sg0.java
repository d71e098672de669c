package unnamed;

import java.util.concurrent.Future;

/** A listenable future (the CameraX copies' obfuscated name for it). */
public interface sg0<V> extends Future<V> {
}
