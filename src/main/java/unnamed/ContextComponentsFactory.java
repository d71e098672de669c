/*
 * Builds a new ContextComponents from a Context and two Options, either directly through
 * newInstance or through get(), which pulls one value from each of the three providers on every
 * call. Each get() call yields a fresh instance. The provider values are cast, so a provider of
 * the wrong type fails with ClassCastException.
 */
package unnamed;

import android.content.Context;

public final class ContextComponentsFactory implements Factory {
    public final Provider contextProvider;
    public final Provider firstProvider;
    public final Provider secondProvider;

    public ContextComponentsFactory(Provider contextProvider, Provider firstProvider, Provider secondProvider) {
        this.contextProvider = contextProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ContextComponentsFactory create(Provider contextProvider, Provider firstProvider, Provider secondProvider) {
        return new ContextComponentsFactory(contextProvider, firstProvider, secondProvider);
    }

    public static ContextComponents newInstance(Context context, Options first, Options second) {
        return new ContextComponents(context, first, second);
    }

    @Override
    public ContextComponents get() {
        return newInstance((Context) contextProvider.get(), (Options) firstProvider.get(), (Options) secondProvider.get());
    }
}
