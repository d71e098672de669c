// Stand-in for CameraX's androidx.camera.view.PreviewView: a plain View (shows no camera picture) that holds
// the controller it is given.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {
    private CameraController controller;

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(CameraController controller) {
        this.controller = controller;
    }

    public CameraController getController() {
        return controller;
    }
}
