/*
 * Offers only size and indexed reads; ImmutableList implements it.
 */
package unnamed;

public interface ItemList {
    int size();

    Object get(int index);
}
