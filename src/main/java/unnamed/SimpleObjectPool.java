/*
 * A Pools.SimplePool with a fixed maximum size, typed as an ObjectPool.
 */
package unnamed;

import androidx.core.util.Pools;

public class SimpleObjectPool extends Pools.SimplePool implements ObjectPool {
    public SimpleObjectPool(int maxPoolSize) {
        super(maxPoolSize);
    }
}
