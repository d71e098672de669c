/*
 * A CodecFactory with a default dispatch that calls send with the same request, passing the
 * SendErrorListener where a ScheduleCallback is expected.
 */
package unnamed;

public interface EventSender extends CodecFactory {
    void send(SendRequest request, ScheduleCallback callback);

    @Override
    default void dispatch(SendRequest request, SendErrorListener listener) {
        send(request, listener);
    }
}
