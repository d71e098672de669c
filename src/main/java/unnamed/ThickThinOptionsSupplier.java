/*
 * Each buildOptions call builds a fresh result. The client type is chosen by
 * ClientInfo.isThickClient at call time, and the stored ModelOptions are wrapped through a new
 * ModelOptionsBuilder before the whole builder is turned into an OptionsResult.
 */
package unnamed;

public final class ThickThinOptionsSupplier implements OptionsSupplier {
    public final ModelOptions options;

    public ThickThinOptionsSupplier(ModelOptions options) {
        this.options = options;
    }

    @Override
    public final OptionsResult buildOptions() {
        ModelOptions baseOptions = this.options;
        OptionsBuilder builder = new OptionsBuilder();

        // Pick the client type
        if (ClientInfo.isThickClient()) {
            builder.setClientType(ClientType.TYPE_THICK);
        } else {
            builder.setClientType(ClientType.TYPE_THIN);
        }

        // Attach the base options
        ModelOptionsBuilder thickOptions = new ModelOptionsBuilder();
        thickOptions.setOptions(baseOptions);
        builder.setModelOptions(thickOptions.build());

        // Build final options
        return OptionsResult.of(builder);
    }
}
