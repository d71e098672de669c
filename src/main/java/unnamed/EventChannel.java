/*
 * A Transport that also accepts a PendingEvent through send.
 */
package unnamed;

public interface EventChannel extends Transport {
    void send(PendingEvent event);
}
