/*
 * Source decoder that wraps a Drawable as it is, ignoring the requested width, height and options.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class DrawableDecoder implements SourceDecoder {

    public DecodedResource decodeDrawable(Drawable drawable, int width, int height, DecodeOptions options) {
        return DrawableResources.wrap(drawable);
    }

    @Override
    public DecodedResource decode(Object source, int width, int height, DecodeOptions options) {
        // The source is cast first, so a non-Drawable source throws ClassCastException.
        return this.decodeDrawable((Drawable)source, width, height, options);
    }

    public boolean handlesDrawable(Drawable drawable, DecodeOptions options) {
        return true;
    }

    @Override
    public boolean handles(Object source, DecodeOptions options) {
        // The same cast applies here, and every Drawable is then accepted.
        return this.handlesDrawable((Drawable)source, options);
    }
}
