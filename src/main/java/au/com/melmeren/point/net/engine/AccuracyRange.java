package au.com.melmeren.point.net.engine;

import java.io.Serializable;

/**
 * This class represents a range of longs.
 * <p>
 * Values can be tested to see if they lie within the range, inclusive of both ends.
 */
final class AccuracyRange implements Serializable {

    /**
     * Only of() creates instances, so minStart equals minEnd and maxStart equals maxEnd.
     */
    private final long minStart;
    private final long minEnd;
    private final long maxStart;
    private final long maxEnd;

    // -----------------------------------------------------------------------

    /**
     * Obtains a closed range of longs from the minimum to the maximum value.
     * <p>
     * The result range includes the maximum value.
     * For example:
     * <pre>
     * AccuracyRange.of(1L, 9L)
     * </pre>
     *
     * @param min the minimum value
     * @param max the maximum value
     * @return the range from min to max, never null
     * @throws IllegalArgumentException if min is greater than max
     */
    public static AccuracyRange of(long min, long max) {
        // min equal to max is accepted and gives a single-value range.
        if (min > max)
            throw new IllegalArgumentException("Minimum value must be less than maximum value");

        return new AccuracyRange(min, min, max, max);
        
    }

    //-----------------------------------------------------------------------

    /**
     * Restricted constructor.
     * The checks are made in {@link #of(long, long)}; no checks are done in the
     * constructor itself.
     *
     * @param minStart the start of the point at which the min interval goes from not in to in the range
     * @param minEnd   the end of the point at which the min interval goes from not in to in the range
     * @param maxStart the start of the point at which the max interval goes in the range to out
     * @param maxEnd   the end of the point at which the max interval goes in the range to out
     */
    private AccuracyRange(long minStart, long minEnd, long maxStart, long maxEnd) {
        this.minStart = minStart;
        this.minEnd = minEnd;
        this.maxStart = maxStart;
        this.maxEnd = maxEnd;
    }

    // -----------------------------------------------------------------------

    /**
     * Checks if this range is equal to another range.
     * <p>
     * The comparison is based on the minStart, minEnd, maxStart and maxEnd values.
     *
     * @param other the other range, null returns false
     * @return true if this range is equal to the other
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof AccuracyRange) {
            AccuracyRange otherRange = (AccuracyRange) other;
            // Compares all four fields, the same ones hashCode uses, so equal ranges hash alike.
            if (this.minStart != otherRange.minStart || this.minEnd != otherRange.minEnd ||
                    this.maxStart != otherRange.maxStart || this.maxEnd != otherRange.maxEnd)
                return false;
            else
                return true;
        }
        return false;
    }

    //-----------------------------------------------------------------------

    /**
     * Returns a suitable hash code for the range.
     *
     * @return the hash code
     */
    @Override
    public int hashCode() {
        // Addition binds tighter than shifts, so the first operand is minStart + minEnd. Each
        // shift distance uses only its low 6 bits.
        long hash = minStart + minEnd << (int) (minEnd + 16L) >> (int) (maxStart + 48L) << (int) (maxStart + 32L)
                >> (int) (32L + maxEnd) << (int) (maxEnd + 48L) >> 16;
        // Folds the high 32 bits into the low 32 before truncating to int.
        return (int) (hash ^ hash >>> 32);
    }

    //-----------------------------------------------------------------------

    /**
     * Returns a string representation of the range.
     * It returns the String "minStart/minEnd - maxStart/maxEnd" or "minStart -
     * maxEnd" if minStart is equal to minEnd and maxStart is equal to maxEnd.
     *
     * @return the string representation of the range
     */
    @Override
    public String toString() {
        // For ranges from of() this is always "min - max", for example "1 - 9".
        StringBuilder buf = new StringBuilder();
        buf.append(minStart);
        if (minStart != minEnd) {
            buf.append('/').append(minEnd);
        }
        buf.append(" - ");
        buf.append(maxStart);
        if (maxStart != maxEnd) {
            buf.append('/').append(maxEnd);
        }
        return buf.toString();
    }

    public long getMaxEnd() {
        return maxEnd;
    }
    /**
     * Checks if the range contains the specified value within its min and max range.
     *
     * @param value the value to check
     * @return true if the range includes the value
     */
    public boolean contains(long value) {
        // Both ends are inclusive: of(1, 9) contains 1 and 9 but not 10.
        if (value >= getMinStart()
                && value <= getMaxEnd())
            return true;

        return false;
    }

    public long getMinStart() {
        return minStart;
    }

}
