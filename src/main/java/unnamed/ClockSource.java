/*
 * Declares an empty interface that only extends TimeSource.
 */
package unnamed;

public interface ClockSource extends TimeSource {
}
