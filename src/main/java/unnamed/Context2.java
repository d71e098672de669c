package unnamed;

/** Context handed to a delegate's constructor. */
public interface Context2 {
}
