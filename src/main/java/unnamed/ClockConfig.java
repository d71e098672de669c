/*
 * Declares an empty interface that only extends ClockSource.
 */
package unnamed;

public interface ClockConfig extends ClockSource {
}
