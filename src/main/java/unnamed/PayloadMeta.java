package unnamed;

/** Turns an event's payload into the bytes that are sent. */
public interface PayloadMeta {
    Object apply(Object payload);
}
