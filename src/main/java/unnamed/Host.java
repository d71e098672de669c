package unnamed;

/** Holds the client callbacks are posted for. */
public final class Host {
    public Object client;
}
