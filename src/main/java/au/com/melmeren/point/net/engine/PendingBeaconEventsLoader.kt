/*
 * Reads the pending beacon events from the DAO as a single suspending query.
 */
package au.com.melmeren.point.net.engine

import au.com.melmeren.point.data.PendingEventDao
import au.com.melmeren.point.model.PendingEvent

internal class PendingBeaconEventsLoader(private val pendingEventDao: PendingEventDao) {
    suspend fun load(): List<PendingEvent.PendingBeaconEvent> = pendingEventDao.getPendingBeaconEvents()
}
