/*
 * An empty abstract base over the raw AbstractSet; subclasses must supply iterator and size.
 */
package unnamed;

import java.util.AbstractSet;

public abstract class AbstractFixedSet extends AbstractSet {
    public AbstractFixedSet() {
    }
}
