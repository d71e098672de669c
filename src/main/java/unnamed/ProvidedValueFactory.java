/*
 * Supplies a ProvidedValue obtained from ValueModule. It fails with a NullPointerException-style
 * check if the module returns null. A single shared factory instance is created eagerly inside
 * InstanceHolder and returned by create. get calls ValueModule.provide again on each call rather
 * than caching the value.
 */
package unnamed;

public final class ProvidedValueFactory implements ValueProvider {
  @Override
  public ProvidedValue get() {
    return provideValue();
  }

  public static ProvidedValueFactory create() {
    return InstanceHolder.instance();
  }

  public static ProvidedValue provideValue() {
    return (ProvidedValue) NullChecks.checkNotNull(ValueModule.provide(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public abstract static class InstanceHolder {
    public static final ProvidedValueFactory INSTANCE = new ProvidedValueFactory();

    public static ProvidedValueFactory instance() {
      return INSTANCE;
    }
  }
}
