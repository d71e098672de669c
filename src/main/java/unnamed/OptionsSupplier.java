/*
 * Supplies the client type and model options as an OptionsResult.
 */
package unnamed;

public interface OptionsSupplier {
    OptionsResult buildOptions();
}
