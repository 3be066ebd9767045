package au.com.melmeren.point.net.engine

import java.util.UUID

import org.threeten.bp.Instant

/**
 * Represents the state of our device in terms of if we have a destination or not. If we do have a
 * destination then [Tracking] fills in the fields we need, i.e. the destination ID and timestamp of
 * when it started.
 */
sealed class TrackingState {
    object Idle : TrackingState()

    data class Tracking (
            val destinationId: String
    ) : TrackingState() {
        /**
         * Set at construction and left out of equals, which compares destinationId only.
         */
        val timestamp = Instant.now().toEpochMilli()
        /**
         * A new random ID per instance, even for the same destination.
         */
        val trackingId = UUID.randomUUID()
    }
}
