/*
 * Captures a scheduler, a transport target, a pending event and a callback, so that running the
 * Runnable calls EventScheduler.scheduleEvent with exactly those four values.
 */
package unnamed;

public final class CommandRunnable implements Runnable {
    public final EventScheduler handler;
    public final TransportTarget config;
    public final PendingEvent session;
    public final ScheduleCallback listener;


    public static Runnable create(EventScheduler handler, TransportTarget config, PendingEvent session, ScheduleCallback listener) {
        return new CommandRunnable(handler, config, session, listener);
    }

    public CommandRunnable(EventScheduler handler, TransportTarget config, PendingEvent session, ScheduleCallback listener) {
        this.handler = handler;
        this.config = config;
        this.session = session;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The fields are final and set only in the constructor, so every run passes the same four
        // references, in this order, to the static scheduleEvent.
        EventScheduler.scheduleEvent(this.handler, this.config, this.session, this.listener);
    }
}
