/*
 * Gives the androidx Pools.Pool interface a name in this package; it adds no methods of its own.
 */
package unnamed;

import androidx.core.util.Pools;

public interface ObjectPool extends Pools.Pool {
}
