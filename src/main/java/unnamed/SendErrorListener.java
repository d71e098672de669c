/*
 * A ScheduleCallback subtype with no added members; onSchedule gets null on success.
 */
package unnamed;

public interface SendErrorListener extends ScheduleCallback {
}
