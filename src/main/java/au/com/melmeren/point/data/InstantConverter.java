/*
 * Converts between nullable epoch-millisecond Long values and ThreeTen Instant objects, mapping
 * null to null in both directions.
 */
package au.com.melmeren.point.data;

import org.threeten.bp.Instant;

public final class InstantConverter {

    public final Instant toInstant(Long epochMillis) {
        return epochMillis != null ? Instant.ofEpochMilli(epochMillis) : null;
    }

    public final Long fromInstant(Instant instant) {
        return instant != null ? instant.toEpochMilli() : null;
    }
}
