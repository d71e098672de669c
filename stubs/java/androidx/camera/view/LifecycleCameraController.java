// Stand-in for CameraX's androidx.camera.view.LifecycleCameraController: a CameraController whose "camera"
// runs while it is bound to a lifecycle that is started (ON_DESTROY unbinds it); see CameraController for the frame hook.
package androidx.camera.view;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleCameraController extends CameraController {
    private Lifecycle lifecycle;
    private final LifecycleEventObserver observer = (source, event) -> {
        if (event == Lifecycle.Event.ON_START) onCameraStarted();
        else if (event == Lifecycle.Event.ON_DESTROY) unbind();
    };

    public LifecycleCameraController(Context context) {
        super(context);
    }

    public void bindToLifecycle(LifecycleOwner owner) {
        unbind();
        lifecycle = owner.getLifecycle();
        lifecycle.addObserver(observer);
    }

    public void unbind() {
        if (lifecycle != null) lifecycle.removeObserver(observer);
        lifecycle = null;
    }

    @Override
    boolean isCameraRunning() {
        return lifecycle != null && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
