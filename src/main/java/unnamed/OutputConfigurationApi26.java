/*
 * Stores a camera2 OutputConfiguration as the base class's configuration, either built from a
 * surface or wrapped as given, so that getSurface reads the surface back from it.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

/** OutputConfigurationCompat's implementation from API 26: wraps an OutputConfiguration. */
public class OutputConfigurationApi26 extends OutputConfigurationBaseImpl {
    public OutputConfigurationApi26(Surface surface) {
        // The Object cast selects the base constructor that stores a configuration rather than a
        // bare surface.
        super((Object) new OutputConfiguration(surface));
    }

    public OutputConfigurationApi26(Object configuration) {
        super(configuration);
    }

    public static OutputConfigurationApi26 wrapConfiguration(OutputConfiguration configuration) {
        return new OutputConfigurationApi26((Object) configuration);
    }
}
