package unnamed;

/** An int callback: a picked index, a chosen catch model, a login result. Callers use it under several names. */
@FunctionalInterface
public interface CatchModelListener {
    void onResult(int value);

    default void onSelect(int value) { onResult(value); }

    default void onItemClick(int value) { onResult(value); }

    default void onSelected(int value) { onResult(value); }

    default void onCatchModelChanged(int value) { onResult(value); }

    default void call(int value) { onResult(value); }
}
