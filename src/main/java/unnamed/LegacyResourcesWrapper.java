package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * Resources of a ThemedContextWrapper where vector tinting is not needed: the wrapped context's
 * own assets, metrics and configuration (androidx's TintResources is package-private).
 */
public class LegacyResourcesWrapper extends Resources {
    public LegacyResourcesWrapper(Context context, Resources res) {
        super(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
    }
}
