package au.com.melmeren.point.data

import au.com.melmeren.point.model.TriggerEvent
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * The StopReasonAdapter object serializes the StopReason to Json and back.
 */
internal object StopReasonAdapter {

    /**
     * This function converts a json string to a StopReason enumerated value.
     */
    @FromJson
    fun fromJson(reason: String): TriggerEvent.TempoStopEvent.StopReason = TriggerEvent.TempoStopEvent.StopReason.valueOf(reason)

    /**
     * This function converts a StopReason enumerated value to a json string.
     */
    @ToJson
    fun toJson(stopReason : TriggerEvent.TempoStopEvent.StopReason): String = stopReason.reason
}
