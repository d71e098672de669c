/*
 * Assigns the given color space to the outColorSpace field of a BitmapFactory.Options, replacing
 * any previous value.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public abstract class BitmapOptionsCompat {

    public static void setOutColorSpace(BitmapFactory.Options options, ColorSpace outColorSpace) {
        options.outColorSpace = outColorSpace;
    }
}
