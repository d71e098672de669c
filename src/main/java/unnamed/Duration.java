/*
 * Checks and reads a duration packed into a long, where INFINITE and NEG_INFINITE are sentinels at
 * the ends of the millisecond range. constructor_impl checks the range only when duration
 * assertions are enabled, and otherwise returns the raw value unchanged. Conversions go through
 * toLong_impl, which maps the two sentinels to Long.MAX_VALUE and Long.MIN_VALUE and converts
 * everything else from its storage unit.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.LongRange;
import kotlin.time.DurationJvmKt;
import kotlin.time.DurationUnit;
import kotlin.time.DurationUnitKt;

/**
 * Static helpers on a raw duration value: the lowest bit tells the storage unit
 * (0 for nanoseconds, 1 for milliseconds), the remaining bits hold the value.
 */
public abstract class Duration implements Comparable {
    public static final Companion Companion = new Companion(null);
    public static final long ZERO = constructor_impl(0L);
    public static final long INFINITE = DurationKt.durationOfMillis(4611686018427387903L);
    public static final long NEG_INFINITE = DurationKt.durationOfMillis(-4611686018427387903L);

    /**
     * With assertions on, a nanosecond value must lie within ±4611686018426999999. A millisecond
     * value must lie within ±4611686018427387903 and also outside ±4611686018426, because the code
     * rejects smaller millisecond magnitudes as denormalized.
     */
    public static long constructor_impl(long rawValue) {
        if (DurationJvmKt.getDurationAssertionsEnabled()) {
            if (isInNanos_impl(rawValue)) {
                if (!new LongRange(-4611686018426999999L, 4611686018426999999L).contains(getValue_impl(rawValue))) {
                    throw new AssertionError(getValue_impl(rawValue) + " ns is out of nanoseconds range");
                }
            } else {
                if (!new LongRange(-4611686018427387903L, 4611686018427387903L).contains(getValue_impl(rawValue))) {
                    throw new AssertionError(getValue_impl(rawValue) + " ms is out of milliseconds range");
                }
                if (new LongRange(-4611686018426L, 4611686018426L).contains(getValue_impl(rawValue))) {
                    throw new AssertionError(getValue_impl(rawValue) + " ms is denormalized");
                }
            }
        }
        return rawValue;
    }

    public static final long getInWholeSeconds_impl(long rawValue) {
        return toLong_impl(rawValue, DurationUnit.SECONDS);
    }

    public static final DurationUnit getStorageUnit_impl(long rawValue) {
        return isInNanos_impl(rawValue) ? DurationUnit.NANOSECONDS : DurationUnit.MILLISECONDS;
    }

    public static final long getValue_impl(long rawValue) {
        // The arithmetic shift keeps the sign: raw 7 gives 3 with the unit bit set (ms), and raw
        // -4 gives -2 with the bit clear (ns).
        return rawValue >> 1;
    }

    public static final boolean isInNanos_impl(long rawValue) {
        // Only the lowest bit is tested, and the int cast leaves that bit unchanged.
        return ((int) rawValue & 1) == 0;
    }

    public static final long toLong_impl(long rawValue, DurationUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        // The sentinels are compared before any conversion, so infinite durations saturate instead
        // of being scaled.
        return rawValue == INFINITE ? Long.MAX_VALUE : rawValue == NEG_INFINITE ? Long.MIN_VALUE : DurationUnitKt.convertDurationUnit(getValue_impl(rawValue), getStorageUnit_impl(rawValue), unit);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }
}
