package unnamed;

/** A backend events can be sent to. */
public interface Destination {
    String getName();

    byte[] getExtras();
}
