package unnamed;

/** Sends events of one payload type to one destination. */
public interface Transport {
}
