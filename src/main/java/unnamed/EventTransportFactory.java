package unnamed;

/** The TransportFactory the runtime builds for one destination. */
public interface EventTransportFactory extends TransportFactory {
}
