/*
 * Returns true only for a TEMPO_UPDATE event whose result is an Error with code "404". Every other
 * combination gives false.
 */
package au.com.melmeren.point.net.engine

import au.com.melmeren.point.data.NotificationResult
import au.com.melmeren.point.model.TriggerEvent

internal fun isTempoNotFound(result: NotificationResult, eventType: TriggerEvent.Type): Boolean {
    if(eventType != TriggerEvent.Type.TEMPO_UPDATE){
        return false
    }

    if(result !is NotificationResult.Error) {
        return false
    }

    if(result.code != "404") {
        return false
    }

    return true
}
