package unnamed;

/** An event to send: its code, priority and payload. */
public interface PendingEvent {
    Integer getCode();

    int getPriority();

    Object getPayload();
}
