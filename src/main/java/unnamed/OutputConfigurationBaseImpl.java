/*
 * Holds either a bare Surface or a camera2 OutputConfiguration in one Object field, and getSurface
 * checks which of the two it is. The physical camera id lives only in a field here; subclasses may
 * also push it into the configuration.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

/** OutputConfigurationCompat's implementation below API 26: the surface and a physical camera id. */
public class OutputConfigurationBaseImpl implements OutputConfigurationCompat.OutputConfigurationImpl {
    public final Object configuration;
    public String physicalCameraId;

    public OutputConfigurationBaseImpl(Surface surface) {
        // The surface constructor stores the Surface itself, so getSurface falls through to the
        // cast below.
        this.configuration = surface;
    }

    public OutputConfigurationBaseImpl(Object configuration) {
        this.configuration = configuration;
    }

    public static OutputConfigurationBaseImpl wrapConfiguration(OutputConfiguration configuration) {
        return new OutputConfigurationBaseImpl((Object) configuration);
    }

    @Override
    public String getPhysicalCameraId() {
        return physicalCameraId;
    }

    @Override
    public Surface getSurface() {
        // Any other object that is not a Surface makes the next cast throw ClassCastException.
        if (configuration instanceof OutputConfiguration) return ((OutputConfiguration) configuration).getSurface();
        return (Surface) configuration;
    }

    @Override
    public Object getConfiguration() {
        return configuration;
    }

    @Override
    public void setPhysicalCameraId(String id) {
        this.physicalCameraId = id;
    }
}
