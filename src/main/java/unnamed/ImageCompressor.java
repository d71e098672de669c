package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Scales a picked picture down (longest side at most MAX_SIDE px) into a PNG in the cache folder,
 * off the UI thread; the file, or null when the picture can't be read, goes to the callback on
 * the UI thread.
 */
public class ImageCompressor {

    public static final int MAX_SIDE = 512;

    public interface Callback {
        void onResult(File file);
    }

    public static void compress(String path, Activity activity, Callback callback) {
        // The bounds are read on the calling thread: the first decode of a file must not run on two
        // threads at once (the avatar page decodes its preview while this runs).
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        new Thread(() -> {
            File out = null;
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 1;
                while (Math.max(bounds.outWidth, bounds.outHeight) / (opts.inSampleSize * 2) >= MAX_SIDE) {
                    opts.inSampleSize *= 2;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
                if (bitmap != null) {
                    float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                    if (scale < 1f) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                    }
                    File file = new File(activity.getCacheDir(), "upload_" + System.currentTimeMillis() + ".png");
                    try (FileOutputStream os = new FileOutputStream(file)) {
                        if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                            out = file;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.log("@@ ImageCompressor: " + e);
            }
            final File result = out;
            activity.runOnUiThread(() -> callback.onResult(result));
        }).start();
    }
}
