package unnamed;

public interface TimeSource {
    /** The time in milliseconds. */
    long getTime();
}
