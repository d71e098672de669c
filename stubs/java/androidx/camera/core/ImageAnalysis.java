// Stand-in for CameraX's androidx.camera.core.ImageAnalysis: only the analyzer interface and the
// back-pressure strategy value the scan page passes (0).
package androidx.camera.core;

public final class ImageAnalysis {
    /** Back-pressure: keep only the latest frame while the analyzer is busy. */
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private ImageAnalysis() {
    }
}
