/*
 * Callback contract that takes two typed arguments and returns nothing.
 */
package unnamed;

public interface BiConsumerCallback<T, U> {

    void accept(T t, U u);
}
