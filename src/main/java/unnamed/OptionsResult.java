/*
 * Immutable pair of client type and model options, made directly or by copying an OptionsBuilder's
 * current fields; either may be null.
 */
package unnamed;

public final class OptionsResult {
    public final ClientType clientType;
    public final ModelOptions modelOptions;

    public OptionsResult(ClientType clientType, ModelOptions modelOptions) {
        this.clientType = clientType;
        this.modelOptions = modelOptions;
    }

    public static OptionsResult of(OptionsBuilder builder) {
        return new OptionsResult(builder.clientType, builder.modelOptions);
    }
}
