package unnamed;

/** Keeps the default instance a subclass was configured with. */
public abstract class BaseDelegate {
    public final Object defaultInstance;

    public BaseDelegate(Object defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
