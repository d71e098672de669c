package unnamed;

/** A backend that holds the transports it sends through. */
public interface TransportBackend {
}
