/*
 * Immutable pair of an enabled flag and a Configuration. The one-argument constructor leaves
 * configuration null.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigChange {

  public final boolean enabled;
  public final Configuration configuration;

  public ConfigChange(boolean enabled) {
    this.enabled = enabled;
    this.configuration = null;
  }

  public ConfigChange(boolean enabled, Configuration configuration) {
    this.enabled = enabled;
    this.configuration = configuration;
  }

}
