/*
 * Wraps a camera2 OutputConfiguration behind an OutputConfigurationImpl chosen by the running SDK
 * level: 28 and up, 26 to 27, or older. Getters and setters forward to that impl. Equality and
 * hashing also delegate to it, so two wrappers are equal exactly when their impls are.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;
import android.view.Surface;

public final class OutputConfigurationCompat {
  public final OutputConfigurationImpl impl;

  public OutputConfigurationCompat(Surface surface) {
    int sdkVersion = Build.VERSION.SDK_INT;
    // The highest matching level wins; for example, SDK 27 uses the API 26 implementation and SDK
    // 24 the base one.
    if (sdkVersion >= 28) {
      this.impl = new OutputConfigurationApi28(surface);
    } else if (sdkVersion >= 26) {
      this.impl = new OutputConfigurationApi26(surface);
    } else {
      this.impl = new OutputConfigurationBaseImpl(surface);
    }
  }

  public OutputConfigurationCompat(OutputConfigurationImpl outputConfigurationImpl) {
    this.impl = outputConfigurationImpl;
  }

  /**
   * Returns null for null input, or when the chosen wrapConfiguration yields null. A non-null
   * argument that is not an OutputConfiguration makes the cast throw ClassCastException.
   */
  public static OutputConfigurationCompat wrap(Object obj) {
    if (obj == null) {
      return null;
    }
    int sdkVersion = Build.VERSION.SDK_INT;
    OutputConfigurationBaseImpl impl;
    if (sdkVersion >= 28) {
      impl = OutputConfigurationApi28.wrapConfiguration((OutputConfiguration) obj);
    } else if (sdkVersion >= 26) {
      impl = OutputConfigurationApi26.wrapConfiguration((OutputConfiguration) obj);
    } else {
      impl = OutputConfigurationBaseImpl.wrapConfiguration((OutputConfiguration) obj);
    }
    if (impl == null) {
      return null;
    }
    return new OutputConfigurationCompat(impl);
  }

  public String getPhysicalCameraId() {
    return this.impl.getPhysicalCameraId();
  }

  public Surface getSurface() {
    return this.impl.getSurface();
  }

  public void setPhysicalCameraId(String physicalCameraId) {
    this.impl.setPhysicalCameraId(physicalCameraId);
  }

  public Object getConfiguration() {
    return this.impl.getConfiguration();
  }

  public interface OutputConfigurationImpl {
    String getPhysicalCameraId();

    Surface getSurface();

    Object getConfiguration();

    void setPhysicalCameraId(String str);
  }

  @Override
  public boolean equals(Object obj) {
    // Also false for null, since null is not an instance of any type.
    if (!(obj instanceof OutputConfigurationCompat)) {
      return false;
    }
    return this.impl.equals(((OutputConfigurationCompat) obj).impl);
  }

  @Override
  public int hashCode() {
    return this.impl.hashCode();
  }
}
