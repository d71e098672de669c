package unnamed;

/** The destination an upload or schedule step works on. */
public interface TransportTarget {
}
