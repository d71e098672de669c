/*
 * Glide transformation that blurs a bitmap at a quarter of its width and height and falls back to
 * a plain scaled copy when the blur throws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blurs the area popup's cover (the map screenshot) at a quarter of its size. Where the blur can't
 * run, the scaled bitmap is used as it is.
 */
public class BitmapTransform extends BitmapTransformation {
    /**
     * ID feeds both the disk cache key and hashCode, so changing it makes earlier cached results
     * unreachable.
     */
    private static final String ID = "unnamed.BitmapTransform";
    public final Context context;

    public BitmapTransform(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Each side is divided by 4 but kept at least 1, so a 1080x720 bitmap becomes 270x180 and
        // a 3x3 one becomes 1x1.
        int w = Math.max(1, toTransform.getWidth() / 4), h = Math.max(1, toTransform.getHeight() / 4);
        try {
            // The result size comes from the source alone; outWidth and outHeight are not used.
            return AppUtils.blurBitmap(context, toTransform, 20f, w, h);
        } catch (Throwable e) {
            Logger.log("BitmapTransform: blur unavailable, " + e);
            return Bitmap.createScaledBitmap(toTransform, w, h, true);
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // All instances are equal, which matches the single constant cache key, so Glide treats
        // any two as the same transformation.
        return o instanceof BitmapTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
