package unnamed;

import android.content.Context;

/** A context with the two option sets built for it. */
public final class ContextComponents {
    public final Context context;
    public final Options first;
    public final Options second;

    public ContextComponents(Context context, Options first, Options second) {
        this.context = context;
        this.first = first;
        this.second = second;
    }
}
