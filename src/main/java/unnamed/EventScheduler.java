package unnamed;

public interface EventScheduler {
    void schedule(TargetContext target, EventRecord event, ScheduleCallback callback);

    /** Nothing waits for a later upload here: the callback hears at once that the event was taken. */
    static void scheduleEvent(EventScheduler scheduler, TransportTarget target, PendingEvent event, ScheduleCallback callback) {
        callback.onSchedule(null);
    }
}
