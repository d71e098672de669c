package unnamed;

public final class DurationKt {
    /** A raw Duration value in milliseconds: the value shifted left, low bit 1. */
    public static long durationOfMillis(long millis) {
        return (millis << 1) + 1;
    }
}
