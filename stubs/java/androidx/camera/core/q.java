// Stand-in for the CameraX class that the app's copy of a use-case config names `androidx.camera.core.q`
// (androidx.camera does not resolve for this build): only its nested callback type, used as a config option's type.
package androidx.camera.core;

public final class q {
    /** The use case's event callback. */
    public interface b {
    }
}
