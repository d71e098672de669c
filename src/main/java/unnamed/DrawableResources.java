/*
 * Wraps an Android Drawable as a DecodedResource through DrawableResource.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableResources {
    /** null for a null drawable. */
    public static DecodedResource wrap(Drawable drawable) {
        return drawable != null ? new DrawableResource(drawable) : null;
    }
}
