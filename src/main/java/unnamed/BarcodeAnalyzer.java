/*
 * Decodes every QR code in each camera frame with zxing, appends the codes to a shared list and
 * posts the page's callback to the main thread. The analysis thread writes the results and the
 * frame size while the main thread reads them through the getters, so the list is guarded by its
 * own lock and both sizes are volatile. Results build up across frames until the page calls
 * clearResults.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decodes the QR codes in each camera frame (zxing) and then runs the page's callback on the main
 * thread, where it reads the results and the frame size.
 */
public class BarcodeAnalyzer implements ImageAnalysis.Analyzer {
    public final Runnable onAnalyzed;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final List<Result> results = new ArrayList<>();
    public volatile int imageWidth;
    public volatile int imageHeight;

    public BarcodeAnalyzer(Runnable onAnalyzed) {
        this.onAnalyzed = onAnalyzed;
    }

    @Override
    public void analyze(ImageProxy image) {
        List<Result> found = new ArrayList<>();
        try {
            Bitmap bitmap = image.toBitmap();
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // The frame is copied into ARGB ints, the form RGBLuminanceSource takes; a 640x480
            // frame needs 307200 of them.
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            found.addAll(Arrays.asList(new QRCodeMultiReader().decodeMultiple(binary)));
            // decodeMultiple throws when it finds no code, so the size is stored only for a frame
            // that decoded, and the getters report the last such frame.
            imageWidth = w;
            imageHeight = h;
        } catch (NotFoundException e) {
            // no code in this frame
        } finally {
            try {
                // The frame is closed in finally so the camera can deliver the next one even when
                // decoding fails.
                image.close();
            } catch (Exception e) {
                Logger.log("BarcodeAnalyzer: " + e);
            }
        }
        synchronized (results) {
            results.addAll(found);
        }
        // The callback is posted after every frame, including one with no code.
        mainHandler.post(onAnalyzed);
    }

    public int getResultCount() {
        synchronized (results) {
            return results.size();
        }
    }

    public Result getResultAt(int index) {
        synchronized (results) {
            return results.get(index);
        }
    }

    public void clearResults() {
        synchronized (results) {
            results.clear();
        }
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}
