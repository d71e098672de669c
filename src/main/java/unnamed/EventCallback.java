package unnamed;

public interface EventCallback {
    /** The option under key, or defaultValue when it is not set. */
    Object getOption(ConfigStore.Key key, Object defaultValue);
}
