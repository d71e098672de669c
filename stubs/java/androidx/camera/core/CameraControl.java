// Stand-in for CameraX's androidx.camera.core.CameraControl: the torch switch (the stand-in controller
// keeps its state; there is no torch).
package androidx.camera.core;

public interface CameraControl {
    void enableTorch(boolean torch);
}
