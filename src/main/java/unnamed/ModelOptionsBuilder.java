/*
 * Holds one optional ModelOptions. build returns the one that was set, or a new empty ModelOptions
 * when none was.
 */
package unnamed;

public final class ModelOptionsBuilder {
    public ModelOptions options;

    public ModelOptionsBuilder() {
    }

    public ModelOptionsBuilder setOptions(ModelOptions options) {
        this.options = options;
        return this;
    }

    public ModelOptions build() {
        return options != null ? options : new ModelOptions();
    }
}
