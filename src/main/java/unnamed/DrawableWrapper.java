/*
 * Abstract base for DecodedResource types that hold an Android Drawable in a public final field.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class DrawableWrapper implements DecodedResource {
    public final Drawable drawable;

    public DrawableWrapper(Drawable drawable) {
        this.drawable = drawable;
    }
}
