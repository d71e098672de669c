/*
 * Base key-set view over a map. Size, emptiness and membership are read from the map on each call,
 * and subclasses supply the iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public abstract class MapKeySet extends AbstractFixedSet {
  public final Map map;

  public MapKeySet(Map map) {
    // throws if map is null
    map.getClass();
    this.map = map;
  }

  @Override
  public final int size() {
    return map.size();
  }

  @Override
  public final boolean isEmpty() {
    return map.isEmpty();
  }

  @Override
  public final boolean contains(Object object) {
    return map.containsKey(object);
  }

  @Override
  public abstract Iterator iterator();

}
