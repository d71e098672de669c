package unnamed;

public interface ScheduleCallback {
    /** error is null when the event was scheduled. */
    void onSchedule(Exception error);
}
