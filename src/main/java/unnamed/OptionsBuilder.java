/*
 * Mutable builder that collects a client type and model options. Each setter returns the builder
 * for chaining, and OptionsResult.of copies its fields.
 */
package unnamed;

public final class OptionsBuilder {
    public ClientType clientType;
    public ModelOptions modelOptions;

    public OptionsBuilder() {
    }

    public OptionsBuilder setClientType(ClientType clientType) {
        this.clientType = clientType;
        return this;
    }

    public OptionsBuilder setModelOptions(ModelOptions modelOptions) {
        this.modelOptions = modelOptions;
        return this;
    }
}
