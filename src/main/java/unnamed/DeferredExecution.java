/*
 * Captures the five arguments of a call to Engine.run so the call can be made later as a
 * Work.Task. Either create or the constructor stores them in final fields, and execute passes them
 * through unchanged and returns whatever Engine.run returns.
 */
package unnamed;

public final class DeferredExecution implements Work.Task {
    public final          Engine      owner;
    public final          Source       source;
    public final         Iterable events;
    public final Dispatcher scheduler;
    public final    int                         priority;

    public DeferredExecution(
            Engine owner,
            Source source,
            Iterable events,
            Dispatcher scheduler,
            int priority) {
        this.owner = owner;
        this.source = source;
        this.events = events;
        this.scheduler = scheduler;
        this.priority = priority;
    }

    public static Work.Task create(
            Engine owner,
            Source source,
            Iterable events,
            Dispatcher scheduler,
            int priority) {
        return new DeferredExecution(owner, source, events, scheduler, priority);
    }

    @Override
    public Object execute() {
        // Each execute call runs Engine.run again with the same stored arguments.
        return Engine.run(owner, source, events, scheduler, priority);
    }
}
