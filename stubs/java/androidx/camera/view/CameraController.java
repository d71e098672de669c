// Stand-in for CameraX's androidx.camera.view.CameraController (CameraX drives a device camera, not rebuilt
// here). No camera runs: frames come from a hook instead. deliverFrame(Bitmap) hands one frame, as an
// ImageProxy, to the analyzer on the analyzer's executor -- while the controller is bound to a lifecycle that
// is started, an analyzer is set and the app holds the CAMERA permission (as a real camera would not
// open without it). Frames given to setStandInFrames, or an image file named by the system property
// "epcr.camera.frame", are delivered once when a bound controller's lifecycle starts: that is how a tester
// shows the camera a picture.
package androidx.camera.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.camera.core.CameraControl;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class CameraController {
    /** The system property naming an image file the camera "sees" when it starts. */
    public static final String FRAME_PROPERTY = "epcr.camera.frame";

    private static final List<Bitmap> standInFrames = new ArrayList<>();

    final Context context;
    private int backpressureStrategy = ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST;
    private Executor analyzerExecutor;
    private ImageAnalysis.Analyzer analyzer;
    private boolean torchOn;
    private final CameraControl cameraControl = torch -> torchOn = torch;

    CameraController(Context context) {
        this.context = context;
    }

    public void setImageAnalysisBackpressureStrategy(int strategy) {
        backpressureStrategy = strategy;
    }

    public void setImageAnalysisAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
        this.analyzerExecutor = executor;
        this.analyzer = analyzer;
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    /** Stand-in read-back: the last value given to getCameraControl().enableTorch. */
    public boolean isTorchOn() {
        return torchOn;
    }

    /** Whether the camera is running (bound to a started lifecycle). */
    abstract boolean isCameraRunning();

    /**
     * Device hook: hands one frame to the analyzer on its executor. Returns false (nothing delivered) when
     * the camera isn't running, no analyzer is set or the CAMERA permission is missing.
     */
    public boolean deliverFrame(Bitmap frame) {
        Executor executor = analyzerExecutor;
        ImageAnalysis.Analyzer target = analyzer;
        if (frame == null || executor == null || target == null || !isCameraRunning()
            || context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            return false;
        ImageProxy image = new BitmapImageProxy(frame);
        executor.execute(() -> target.analyze(image));
        return true;
    }

    /** Device hook: frames the camera shows (once) the next time a bound controller starts. */
    public static void setStandInFrames(Bitmap... frames) {
        synchronized (standInFrames) {
            standInFrames.clear();
            if (frames != null) standInFrames.addAll(Arrays.asList(frames));
        }
    }

    /** Called when the bound lifecycle starts: delivers the stand-in frames, then forgets them. */
    void onCameraStarted() {
        List<Bitmap> frames;
        synchronized (standInFrames) {
            frames = new ArrayList<>(standInFrames);
            standInFrames.clear();
        }
        String file = System.getProperty(FRAME_PROPERTY);
        if (file != null) {
            Bitmap b = BitmapFactory.decodeFile(file);
            if (b != null) frames.add(b);
        }
        for (Bitmap b : frames) deliverFrame(b);
    }

    private static final class BitmapImageProxy implements ImageProxy {
        private final Bitmap bitmap;
        private volatile boolean closed;

        BitmapImageProxy(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public int getWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getHeight() {
            return bitmap.getHeight();
        }

        @Override
        public Bitmap toBitmap() {
            if (closed) throw new IllegalStateException("image is closed");
            return bitmap;
        }

        @Override
        public void close() {
            closed = true;
        }
    }
}
