/*
 * An EventScheduler subtype that adds no members of its own.
 */
package unnamed;

public interface SchedulerConfig extends EventScheduler {
}
