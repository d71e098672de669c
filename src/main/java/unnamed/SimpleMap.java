/*
 * A SimpleArrayMap subclass that adds no members of its own.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;

public class SimpleMap extends SimpleArrayMap {
}
