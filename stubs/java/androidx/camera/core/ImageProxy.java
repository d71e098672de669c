// Stand-in for CameraX's androidx.camera.core.ImageProxy (CameraX is a device layer, not rebuilt here): one
// camera frame handed to an ImageAnalysis.Analyzer, here always made from a Bitmap.
package androidx.camera.core;

import android.graphics.Bitmap;

public interface ImageProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    Bitmap toBitmap();

    /** Hands the frame back; the analyzer must call it when done. */
    @Override
    void close();
}
