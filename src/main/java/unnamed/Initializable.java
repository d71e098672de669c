package unnamed;

/** A marker for the library copies that take part in initialization. */
public interface Initializable {
}
