package unnamed;

/** Context handed to a service's constructor. */
public interface ServiceContext {
}
