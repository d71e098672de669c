package unnamed;

import android.graphics.drawable.Drawable;

/** Drawable helpers. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** Tints the drawable (mutated first, so other users of the resource keep their colour). */
    public static void tint(Drawable drawable, int color) {
        if (drawable == null) return;
        drawable.mutate().setTint(color);
    }
}
