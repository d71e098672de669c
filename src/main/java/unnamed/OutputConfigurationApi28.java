/*
 * Extends the API 26 wrapper so that a physical camera id set here is both kept in the base field
 * and written into the wrapped OutputConfiguration.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

/** OutputConfigurationCompat's implementation from API 28: the id goes into the configuration. */
public class OutputConfigurationApi28 extends OutputConfigurationApi26 {
    public OutputConfigurationApi28(Surface surface) {
        super(surface);
    }

    public OutputConfigurationApi28(Object configuration) {
        super(configuration);
    }

    public static OutputConfigurationApi28 wrapConfiguration(OutputConfiguration configuration) {
        return new OutputConfigurationApi28((Object) configuration);
    }

    @Override
    public void setPhysicalCameraId(String id) {
        // Keeping the base field set lets getPhysicalCameraId answer without reading back from the
        // configuration.
        super.setPhysicalCameraId(id);
        ((OutputConfiguration) getConfiguration()).setPhysicalCameraId(id);
    }
}
