/*
 * Key-set view of an ImmutableMap. Size and membership come from the map, while iteration and
 * array copying come from the list, so the list must hold exactly the map's keys.
 */
package unnamed;

import java.util.Iterator;

public final class ImmutableMapKeySet extends ImmutableCollectionBase {
  public final transient ImmutableMap map;
  public final transient ImmutableList list;

  public ImmutableMapKeySet(ImmutableMap map, ImmutableList list) {
    this.map = map;
    this.list = list;
  }

  @Override
  public final int size() {
    return map.size();
  }

  @Override
  public final boolean contains(Object object) {
    // A key counts as present only when get returns non-null.
    return map.get(object) != null;
  }

  @Override
  public final Iterator iterator() {
    return list.listIterator(0);
  }

  @Override
  public final int copyIntoArray(Object[] dst, int offset) {
    return list.copyIntoArray(dst, offset);
  }

}
