/*
 * Process-wide entry point that turns send requests into timestamped event records and hands them
 * to a scheduler. initialize must run before getInstance, which otherwise throws. initialize
 * builds one RuntimeComponent, and getInstance returns that component's runtime.
 * createEventFactory wraps a destination's encodings, name and extras into a factory that sends
 * back through this object.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

public class TransportFactory2 implements EventSender {
    /**
     * volatile makes the component built in initialize visible to threads that read it without
     * taking the lock.
     */
    public static volatile RuntimeComponent instance;
    public final TimeSource uptimeClock;
    public final TimeSource eventClock;
    public final EventScheduler scheduler;
    public final ClockSource clock;

    public TransportFactory2(TimeSource uptimeClock, TimeSource eventClock, EventScheduler scheduler, ClockSource clock, StartupTask startupTask) {
        this.uptimeClock = uptimeClock;
        this.eventClock = eventClock;
        this.scheduler = scheduler;
        this.clock = clock;
        // The startup task runs during construction, so it finishes before any send on this
        // object.
        startupTask.run();
    }

    public static TransportFactory2 getInstance() {
        RuntimeComponent instanceLocal = instance;
        if (instanceLocal == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return instanceLocal.getRuntime();
    }

    /**
     * A destination without its own encoding list is treated as supporting only proto.
     */
    public static Set getSupportedEncodings(Destination destination) {
        if (destination instanceof EncodedDestination) {
            return Collections.unmodifiableSet(((EncodedDestination) destination).getSupportedEncodings());
        }
        return Collections.singleton(PayloadEncoding.of("proto"));
    }

    public final EventRecord createEventInternal(SendRequest request) {
        // Each record carries two times: uptime from uptimeClock and event time from eventClock.
        return EventRecord.builder().setUptimeMillis(this.uptimeClock.getTime()).setEventMillis(this.eventClock.getTime()).setTransportName(request.getTransportName()).setEncodedPayload(new EncodedPayload(request.getEncoding(), request.getPayload())).setCode(request.getEvent().getCode()).build();
    }

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (TransportFactory2.class) {
                // Checked again inside the lock, so two threads racing here build only one
                // component.
                if (instance == null) {
                    instance = TransportComponents.builder().setContext(context).build();
                }
            }
        }
    }

    @Override
    public void send(SendRequest request, ScheduleCallback callback) {
        // The event's priority replaces the one in the request's transport context before the
        // event is scheduled.
        this.scheduler.schedule(request.getTransportContext().withPriority(request.getEvent().getPriority()), createEventInternal(request), callback);
    }

    public ClockSource getClock() {
        return this.clock;
    }

    public EventTransportFactory createEventFactory(Destination destination) {
        return new EncodingFactory(getSupportedEncodings(destination), DestinationContext.builder().setName(destination.getName()).setExtras(destination.getExtras()).build(), this);
    }
}
