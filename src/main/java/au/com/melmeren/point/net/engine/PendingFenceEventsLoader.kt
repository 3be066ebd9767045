/*
 * Reads the pending fence events from the DAO as a single suspending query.
 */
package au.com.melmeren.point.net.engine

import au.com.melmeren.point.data.PendingEventDao
import au.com.melmeren.point.model.PendingEvent

internal class PendingFenceEventsLoader(private val pendingEventDao: PendingEventDao) {
    suspend fun load(): List<PendingEvent.PendingFenceEvent> = pendingEventDao.getPendingFenceEvents()
}
