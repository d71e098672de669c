package unnamed;

/** The value ValueModule provides. */
public final class ProvidedValue {
}
