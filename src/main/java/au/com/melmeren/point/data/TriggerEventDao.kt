/*
 * Room data-access object that stores trigger-event notifications, lifecycle notifications and
 * pending fence or beacon events, then rebuilds model objects from them. Each save inserts the
 * parent row first and takes its id, then inserts app, device and zone info rows and every child
 * trigger event, with its locations and app state, under that id. Reads go through @Transaction
 * relation queries that return the WithRelationships holders, which are converted back to models.
 * Deletes go through the protected WithRelationships helpers, which remove the parent row and
 * every child row the holder carries. clearEvents finds events older than seven days and deletes
 * the parents they belong to.
 */
package au.com.melmeren.point.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.TypeConverters
import androidx.room.Update
import au.com.melmeren.point.data.dbmodel.AppInfoEntity
import au.com.melmeren.point.data.dbmodel.AppStateEntity
import au.com.melmeren.point.data.dbmodel.BeaconDetectedEntity
import au.com.melmeren.point.data.dbmodel.BeaconDetectedWithRelationships
import au.com.melmeren.point.data.dbmodel.BeaconLostEntity
import au.com.melmeren.point.data.dbmodel.BeaconLostWithRelationships
import au.com.melmeren.point.data.dbmodel.DeviceInfoEntity
import au.com.melmeren.point.data.dbmodel.FenceEnteredEntity
import au.com.melmeren.point.data.dbmodel.FenceEnteredWithRelationships
import au.com.melmeren.point.data.dbmodel.FenceExitedEntity
import au.com.melmeren.point.data.dbmodel.FenceExitedWithRelationships
import au.com.melmeren.point.data.dbmodel.LifecycleEventEntity
import au.com.melmeren.point.data.dbmodel.LifecycleEventWithRelationships
import au.com.melmeren.point.data.dbmodel.LifecycleNotificationEventEntity
import au.com.melmeren.point.data.dbmodel.LifecycleNotificationWithRelationships
import au.com.melmeren.point.data.dbmodel.LocationDetailsEntity
import au.com.melmeren.point.data.dbmodel.NotificationEventEntity
import au.com.melmeren.point.data.dbmodel.NotificationWithRelationships
import au.com.melmeren.point.data.dbmodel.PendingBeaconEntity
import au.com.melmeren.point.data.dbmodel.PendingBeaconWithRelationships
import au.com.melmeren.point.data.dbmodel.PendingFenceEntity
import au.com.melmeren.point.data.dbmodel.PendingFenceWithRelationships
import au.com.melmeren.point.data.dbmodel.ZoneInfoEntity
import au.com.melmeren.point.model.EventNotification
import au.com.melmeren.point.model.LifecycleNotification
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.model.NotificationType
import au.com.melmeren.point.model.PendingEvent
import au.com.melmeren.point.model.TriggerEvent
import au.com.melmeren.point.model.TriggerEventNotification
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit
import java.util.UUID

/**
 * API for storing, retrieving, and removing persisted [TriggerEvent].
 * Also manages the persistence of notifications which are to be delivered.
 */
@Dao
internal abstract class TriggerEventDao : PendingEventDao {

    /**
     * Runs five passes, one per event table. Each pass takes a cutoff of now minus seven days,
     * loads events strictly older than it, maps them to their parent id and drops duplicates, so a
     * parent shared by several old events is looked up and deleted once. For example, three old
     * fence entries under parent 5 produce the single id 5. Each lookup returns null when no row
     * matches, and the delete is then skipped. Each cutoff is recomputed, so later passes use a
     * slightly later instant.
     */
    override suspend fun clearEvents() {

        // Removes records older than seven days, together with their notifications.

        // Fence entries: delete their notifications and pending fences
        val instantOwnershipWindow = Instant.now().minus(7, ChronoUnit.DAYS)
        // The query uses a strict less-than, so an event stamped exactly at the cutoff is kept
        // until the next run.
        val fenceEntryEvents = getFenceEnteredRecordsBefore(instantOwnershipWindow)
            .map { it.fenceEnteredEntity.correspondingNotificationId }
            .distinct()
        //delete all the notifications
        for (notificationId in fenceEntryEvents) {
            val notifications = getNotificationRecord(notificationId)
            if (notifications != null) deleteNotificationWithRelationship(notifications)
            // savePendingEvent stores fence entries under the pending fence's eventId through the
            // same insertEvent path used for notifications. The parent id is therefore also tried
            // against pending_fence, which removes a pending fence whose entry has aged out.
            val fenceToDelete = getPendingFenceRecordById(notificationId)
            if (fenceToDelete != null) deletePendingFenceWithRelationships(fenceToDelete)
        }

        // Exit events are only stored under notifications, because savePendingEvent saves only
        // entry events for fences. No pending table is checked here.
        val instantOwnershipWindow2 = Instant.now().minus(7, ChronoUnit.DAYS)
        val fenceExitEvents = getEntriesBefore(instantOwnershipWindow2)
            .map { it.fenceExitedEntity.correspondingNotificationId }
            .distinct()
        for (notificationId in fenceExitEvents) {
            val notifications = getNotificationRecord(notificationId)
            if (notifications != null) deleteNotificationWithRelationship(notifications)
        }
        //next do the same for beacon detected events
        val instantOwnershipWindow3 = Instant.now().minus(7, ChronoUnit.DAYS)
        val beaconDetected = getBeaconDetectedRecordsBefore(instantOwnershipWindow3)
            .map { it.beaconDetectedEntity.correspondingNotificationId }
            .distinct()
        for (notificationId in beaconDetected) {
            val notifications = getNotificationRecord(notificationId)
            if (notifications != null) deleteNotificationWithRelationship(notifications)
            // A pending beacon stores its single detection under its own eventId, so an old
            // detection can also identify a pending beacon to delete.
            val beaconToDelete = getPendingBeaconRecordById(notificationId)
            if (beaconToDelete != null) deletePendingBeaconWithRelationships(beaconToDelete)
        }

        val instantOwnershipWindow4 = Instant.now().minus(7, ChronoUnit.DAYS)
        // getFenceRecordsBefore reads event_beacon_lost and returns beacon-lost rows, so this pass
        // handles lost-beacon notifications.
        val beaconLost = getFenceRecordsBefore(instantOwnershipWindow4)
            .map { it.beaconLostEntity.correspondingNotificationId }
            .distinct()
        for (notificationId in beaconLost) {
            val notifications = getNotificationRecord(notificationId)
            if (notifications != null) deleteNotificationWithRelationship(notifications)
        }

        val instantOwnershipWindow5 = Instant.now().minus(7, ChronoUnit.DAYS)
        val genericEvents = getEventRecordsBefore(instantOwnershipWindow5)
            .map { it.lifecycleEventEntity.correspondingNotificationId }
            .distinct()
        for (notificationId in genericEvents) {
            // Lifecycle events belong to lifecycle notifications, which live in their own table
            // and have their own delete helper with no zone info.
            val notifications = getLifecycleNotificationRecordById(notificationId)
            if (notifications != null) deleteLifecycleNotificationWithRelationship(notifications)
        }
    }

    /**
     * Retrieves all persisted pending beacon events.
     */
    override suspend fun getPendingBeaconEvents(): List<PendingEvent.PendingBeaconEvent> {
        // The holder is destructured by position. Its first three components must stay the pending
        // beacon row, the zone info and the detection with relations, in that order.
        return getPendingBeaconRecords().map {
            val (values, zoneInfo, beaconDetected) = it
            return@map PendingEvent.PendingBeaconEvent(
                zoneInfo = zoneInfo.toNotificationZoneInfo(),
                triggerChainId = values.triggerChainId,
                spatialObject = values.spatialObject,
                beaconDetected = beaconDetected.toBeaconDetectedEvent()
            )
        }
    }

    /**
     * Saves a [EventNotification] to be delivered.
     */
    override suspend fun saveEventNotification(notification: EventNotification) {
        // Holds the row id returned by the parent insert. It becomes the foreign key for every
        // info row and child event inserted below, so the parent must be inserted first.
        var newId: Long
        when (notification) {
            is TriggerEventNotification -> {
                val notificationRecord = NotificationEventEntity(notification)
                newId = insertTriggerNotification(notificationRecord)
            }
            is LifecycleNotification -> {
                val notificationRecord = LifecycleNotificationEventEntity(notification)
                newId = insertLifecycleNotification(notificationRecord)
            }
            else -> {
                // Any other notification subtype fails here, before any row has been written.
                throw IllegalArgumentException("${notification.notificationType} cannot be persisted.")
            }
        }
        insertAppInfo(AppInfoEntity(newId, notification.appInfo))
        insertDeviceInfo(DeviceInfoEntity(newId, notification.deviceInfo))
        // Only trigger notifications carry zone info. Lifecycle notifications get app and device
        // info only, which matches what deleteLifecycleNotificationWithRelationship removes.
        if (notification is TriggerEventNotification) {
            insertZoneInfo(ZoneInfoEntity(newId, notification.zoneInfo))
        }
        // Each event becomes its own rows under newId. A type that insertEvent does not handle
        // throws part way through, after the parent and the earlier events are already stored.
        notification.triggerEvents.forEach {
            insertEvent(newId, it)
        }
    }

    /**
     * Retrieve all persisted [TriggerEventNotification]s.
     */
    override suspend fun getTriggerEventNotifications(): List<TriggerEventNotification> {
        return getNotificationEntities().map {
            it.convertToTriggerEventNotification()
        }
    }

    /**
     * Deletes an [EventNotification] together with its related records.
     */
    override suspend fun deleteEventNotification(notification: EventNotification) {
        // Trigger notifications are found by chain id together with notification type, and
        // lifecycle notifications by their UUID. A missing record is ignored. A subtype matching
        // neither branch is not handled by either branch, so nothing is deleted.
        when (notification) {
            is TriggerEventNotification -> {
                val record = getNotificationRecordByChainId(
                    notification.triggerChainId, notification.notificationType)
                if (record != null) {
                    deleteNotificationWithRelationship(record)
                }
            }
            is LifecycleNotification -> {
                val notificationRecord = getLifecycleNotificationRecord(notification.notificationId)
                if (notificationRecord != null) deleteLifecycleNotificationWithRelationship(
                    notificationRecord)
            }
        }
    }

    /**
     * Replaces the stored record of an [EventNotification], keeping its database id.
     */
    override suspend fun updateEventNotification(notification: EventNotification) {

        when (notification) {
            is TriggerEventNotification -> {
                // The lookup returns only the bare notification row, because the update below
                // replaces just that row. App info, device info, zone info and child events stay
                // as first saved. If no row is stored, nothing is written.
                val old = getTriggerNotificationByChainId(notification.triggerChainId, notification.notificationType)
                if (old != null) {
                    val entity = NotificationEventEntity(notification)
                    // @Update matches rows by primary key. The fresh entity takes the stored
                    // notificationId so that it targets the existing row.
                    entity.notificationId = old.notificationId
                    updateTriggerNotification(entity)
                }
            }
            is LifecycleNotification -> {
                val old = getLifecycleNotificationById(notification.notificationId)
                if (old != null) {
                    val entity = LifecycleNotificationEventEntity(notification)
                    // The same id transfer as the trigger branch, so @Update replaces the stored
                    // lifecycle row rather than matching no row.
                    entity.notificationId = old.notificationId
                    updateLifecycleNotification(entity)
                }
            }
        }
    }

    /**
     * Retrieves all persisted pending fence events.
     */
    override suspend fun getPendingFenceEvents(): List<PendingEvent.PendingFenceEvent> {
        return getPendingFenceRecords().map {
           // Destructured by position into the pending fence row, its zone info and its entry
           // events with relations. Each entry is converted separately, so a fence keeps all of
           // its stored entries.
           val (entity, zoneInfo: ZoneInfoEntity, fenceEntryEvents) = it
           PendingEvent.PendingFenceEvent(
                    zoneInfo = zoneInfo.toNotificationZoneInfo(),
                    triggerChainId = entity.triggerChainId, spatialObject = entity.spatialObject,
                    fenceEntryEvents = fenceEntryEvents.map { it.toFenceEnteredEvent() })
           }
    }

    /**
     * The chain id is passed to the query as its String form, unlike the notification lookups,
     * which bind a UUID through UuidConverter. A pending event with no stored row is ignored.
     */
    override suspend fun deletePendingEvent(event: PendingEvent) {
        when (event) {
            is PendingEvent.PendingFenceEvent -> {
                val triggerChainId = event.triggerChainId.toString()
                val oldEvent = getPendingFenceByChainId(triggerChainId)
                if (oldEvent != null) {
                    deletePendingFenceWithRelationships(oldEvent)
                }
            }
            is PendingEvent.PendingBeaconEvent -> {
                val triggerChainId = event.triggerChainId.toString()
                val oldEvent = getPendingBeaconByChainId(triggerChainId)
                if (oldEvent != null) {
                    deletePendingBeaconWithRelationships(oldEvent)
                }
            }
        }
    }

    /**
     * The parent id is read from the entity built from the event, not from the insert's returned
     * row id, which is discarded. Zone info and child events are keyed by that eventId.
     * getPendingFenceRecordById and getPendingBeaconRecordById look up the same value.
     */
    override suspend fun savePendingEvent(event: PendingEvent) {
        when (event) {
            is PendingEvent.PendingFenceEvent -> {
                val pendingFence = PendingFenceEntity(event)
                val id: Long = pendingFence.eventId
                insertPendingFence(pendingFence)
                insertZoneInfo(ZoneInfoEntity(id, event.zoneInfo))
                // Every buffered entry event is stored under the fence, while a pending beacon
                // below stores exactly one detection.
                event.fenceEntryEvents.forEach { insertEvent(id, it) }
            }
            is PendingEvent.PendingBeaconEvent -> {
                val pendingBeacon = PendingBeaconEntity(event)
                insertPendingBeacon(pendingBeacon)
                val id: Long = pendingBeacon.eventId
                insertZoneInfo(ZoneInfoEntity(id, event.zoneInfo))
                insertEvent(id, event.beaconDetected)
            }
        }
    }

    /**
     * Returns all persisted [LifecycleNotification]s.
     */
    override suspend fun getLifecycleNotifications(): List<LifecycleNotification> {
        return getLifecycleNotificationRecords().map {
            it.toLifecycleNotification()
        }
    }

    @Transaction
    abstract suspend fun getNotificationEntities(): List<NotificationWithRelationships>

    @Transaction
    abstract suspend fun getPendingBeaconRecords(): List<PendingBeaconWithRelationships>

    @Transaction
    abstract suspend fun getPendingFenceRecords(): List<PendingFenceWithRelationships>

    /**
     * Pending records are matched by chain id as a String, the same form deletePendingEvent passes
     * in.
     */
    @Transaction
    abstract suspend fun getPendingFenceByChainId(chainId: String): PendingFenceWithRelationships?

    @Transaction
    abstract suspend fun getPendingBeaconByChainId(chainId: String): PendingBeaconWithRelationships?

    @Transaction
    abstract suspend fun getLifecycleNotificationRecordById(id: Long): LifecycleNotificationWithRelationships?

    @Transaction
    abstract suspend fun getNotificationRecord(id: Long): NotificationWithRelationships?

    @Transaction
    abstract suspend fun getNotificationRecordByChainId(
        @TypeConverters(UuidConverter::class)
        chainId: UUID,
        notificationType: NotificationType
    ): NotificationWithRelationships?

    @Transaction
    abstract suspend fun getTriggerNotificationByChainId(
        @TypeConverters(UuidConverter::class)
        chainId: UUID,
        notificationType: NotificationType
    ): NotificationEventEntity?

    @Transaction
    abstract suspend fun getLifecycleNotificationRecord(
        @TypeConverters(UuidConverter::class)
        eventId: UUID
    ): LifecycleNotificationWithRelationships?

    @Transaction
    abstract suspend fun getLifecycleNotificationById(
        @TypeConverters(UuidConverter::class)
        notificationId: UUID
    ): LifecycleNotificationEventEntity?

    @Transaction
    abstract suspend fun getLifecycleNotificationRecords(): List<LifecycleNotificationWithRelationships>

    /**
     * Returns the SQLite row id of the new notification. saveEventNotification uses it as the
     * parent id for all related rows.
     */
    @Insert
    abstract suspend fun insertTriggerNotification(notification: NotificationEventEntity): Long

    @Update
    abstract suspend fun updateTriggerNotification(notification: NotificationEventEntity)

    @Delete
    abstract suspend fun deleteTriggerNotification(notification: NotificationEventEntity)

    @Insert
    abstract suspend fun insertLifecycleNotification(notification: LifecycleNotificationEventEntity): Long

    @Update
    abstract suspend fun updateLifecycleNotification(notification: LifecycleNotificationEventEntity)

    @Delete
    abstract suspend fun deleteLifecycleNotification(lifecycleNotificationEventEntity: LifecycleNotificationEventEntity)

    /**
     * The returned row ids of the two pending inserts are not used. savePendingEvent keys children
     * by the entity's eventId instead.
     */
    @Insert
    abstract suspend fun insertPendingFence(pendingFence: PendingFenceEntity): Long

    @Insert
    abstract suspend fun insertPendingBeacon(pendingBeacon: PendingBeaconEntity): Long

    @Insert
    abstract suspend fun insertGenericEvent(lifecycleEventEntity: LifecycleEventEntity): Long

    @Delete
    abstract suspend fun deleteGenericEvent(lifecycleEventEntity: LifecycleEventEntity)

    @Insert
    abstract suspend fun insertFenceEntered(fenceEnteredEntity: FenceEnteredEntity): Long

    @Insert
    abstract suspend fun insertBeaconDetected(beaconDetected: BeaconDetectedEntity): Long

    @Insert
    abstract suspend fun insertBeaconLost(beaconLost: BeaconLostEntity): Long

    @Insert
    abstract suspend fun insertFenceExited(geofenceExited: FenceExitedEntity): Long

    /**
     * Zone info is keyed by a parent id that may be either a notification id or a pending event
     * id. Both delete paths remove it through deleteZoneInfo.
     */
    @Insert
    abstract suspend fun insertZoneInfo(zoneInfoEntity: ZoneInfoEntity)

    @Insert
    abstract suspend fun insertAppInfo(appInfo: AppInfoEntity)

    @Insert
    abstract suspend fun insertDeviceInfo(deviceInfo: DeviceInfoEntity)

    /**
     * One app state row is written per persisted event, keyed by the event's triggerId.
     */
    @Insert
    abstract fun insertEventState(state: AppStateEntity)

    @Delete
    abstract suspend fun deleteZoneInfo(zone: ZoneInfoEntity)

    @Delete
    abstract suspend fun deleteAppInfo(zone: AppInfoEntity)

    @Delete
    abstract suspend fun deleteDeviceInfo(zone: DeviceInfoEntity)

    @Delete
    abstract suspend fun deletePendingBeacon(pendingBeaconEntity: PendingBeaconEntity)

    @Delete
    abstract suspend fun deleteEventState(state: AppStateEntity)

    /**
     * The list form lets deleteNotificationWithRelationship remove the states of all four event
     * kinds in one call.
     */
    @Delete
    abstract suspend fun deleteEventStates(states: List<AppStateEntity>)

    @Delete
    abstract suspend fun deletePendingFence(pendingBeacon: PendingFenceEntity)

    /**
     * Runs as one transaction, so the pending row and all its children are removed together or not
     * at all. The single detection is wrapped in a list to reuse the list-based delete. Children
     * are read from the already loaded holder, so deleting the parent row first does not lose
     * them.
     */
    @Transaction
    protected open suspend fun deletePendingBeaconWithRelationships(beaconEntity: PendingBeaconWithRelationships) {
        val beaconLosts = listOf(beaconEntity.beaconDetectedWithRelationships.beaconDetectedEntity)
        val locationDetails = beaconEntity.beaconDetectedWithRelationships.locations
        deletePendingBeacon(beaconEntity.pendingBeaconEntity)
        deleteZoneInfo(beaconEntity.zoneInfo)
        deleteBeaconDetections(beaconLosts)
        deleteLocationDetailsRecords(locationDetails)
        deleteEventState(beaconEntity.beaconDetectedWithRelationships.appStateEntity)
    }

    /**
     * A pending fence can hold many entries. Their locations are flattened into one list, while
     * app states are deleted one call per entry.
     */
    @Transaction
    protected open suspend fun deletePendingFenceWithRelationships(pendingFenceWithRelationships: PendingFenceWithRelationships) {
        val fenceEnteredRecords = pendingFenceWithRelationships.fenceEntryEvents.map { it.fenceEnteredEntity }
        val locationDetails = pendingFenceWithRelationships.fenceEntryEvents.flatMap { it.locations }
        deletePendingFence(pendingFenceWithRelationships.pendingFenceEntity)
        deleteZoneInfo(pendingFenceWithRelationships.zoneInfo)
        deleteFenceEnteredRecords(fenceEnteredRecords)
        deleteLocationDetailsRecords(locationDetails)
        pendingFenceWithRelationships.fenceEntryEvents.forEach {
            deleteEventState(it.appStateEntity)
        }
    }

    /**
     * Attaches a child [TriggerEvent] to a parent [EventNotification] and saves it for later retrieval.
     *
     * @param notificationId ID of parent Notification
     * @param event Child Event which will be retrievable later with a retrieve call to this Notification's ID
     */
    protected open suspend fun insertEvent(notificationId: Long, event: TriggerEvent) {
        // Takes the triggerId from the built entity, not from the insert's return value. That id
        // is the parent key for the event's location rows and its app state row.
        val eventId: Long
        when (event) {
            is TriggerEvent.FenceEnteredEvent -> {
                val entity = FenceEnteredEntity(notificationId, event)
                insertFenceEntered(entity)
                insertLocations(entity.triggerId, event.locations)
                eventId = entity.triggerId
            }
            is TriggerEvent.FenceExitedEvent -> {
                val entity = FenceExitedEntity(notificationId, event)
                insertFenceExited(entity)
                insertLocations(entity.triggerId, event.locations)
                eventId = entity.triggerId
            }
            is TriggerEvent.BeaconDetectedEvent -> {
                val entity = BeaconDetectedEntity(notificationId, event)
                insertBeaconDetected(entity)
                insertLocations(entity.triggerId, event.locations)
                eventId = entity.triggerId
            }
            is TriggerEvent.BeaconLostEvent -> {
                val entity = BeaconLostEntity(notificationId, event)
                insertBeaconLost(entity)
                insertLocations(entity.triggerId, event.locations)
                eventId = entity.triggerId
            }
            is TriggerEvent.SdkInitEvent,
            is TriggerEvent.SdkResetEvent,
            is TriggerEvent.GeoTriggerStartEvent,
            is TriggerEvent.GeoTriggerStopEvent -> {
                // The four lifecycle event types store no location rows, so only the event and its
                // app state are written.
                val entity = LifecycleEventEntity(notificationId, event)
                insertGenericEvent(entity)
                eventId = entity.triggerId
            }
            else -> {
                // Event types without a table are rejected before any row for this event is
                // written.
                throw IllegalArgumentException("No persistence required for ${event.eventType} ")
            }
        }
        insertEventState(AppStateEntity(eventId, event.applicationState))
    }

    /**
     * Every location row carries its event's triggerId as parent. An empty list inserts nothing.
     */
    private suspend fun insertLocations(
        parentId: Long,
        locations: List<LocationDetails>
    ) {
        locations.map {
            LocationDetailsEntity(parentId, it)
        }.forEach { insertLocationDetails(it) }
    }


    @Insert
    abstract suspend fun insertLocationDetails(location: LocationDetailsEntity)

    @Delete
    abstract suspend fun deleteLocationDetailsRecords(
        records: List<LocationDetailsEntity>
    )

    @Delete
    abstract suspend fun deleteBeaconDetections(beaconDetectedEntities: List<BeaconDetectedEntity>)

    @Delete
    abstract suspend fun deleteBeaconLosts(beaconDetectedEntities: List<BeaconLostEntity>)

    @Delete
    abstract suspend fun deleteFenceEnteredRecords(fenceEnteredEntities: List<FenceEnteredEntity>)

    @Delete
    abstract suspend fun deleteFenceExitedRecords(fenceExitedEntities: List<FenceExitedEntity>)

    /**
     * A lifecycle notification holds exactly one lifecycle event and no zone info or locations.
     * Removing the notification, app info, device info, the event and its state covers every row
     * the save path writes for it.
     */
    @Transaction
    protected open suspend fun deleteLifecycleNotificationWithRelationship(lifecycleNotification: LifecycleNotificationWithRelationships) {
        deleteLifecycleNotification(lifecycleNotification.notificationEventEntity)
        deleteAppInfo(lifecycleNotification.appInfo)
        deleteDeviceInfo(lifecycleNotification.deviceInfo)
        deleteGenericEvent(lifecycleNotification.lifecycleEvent.lifecycleEventEntity)
        deleteEventState(lifecycleNotification.lifecycleEvent.appStateEntity)
    }

    @Transaction
    protected open suspend fun deleteNotificationWithRelationship(notification: NotificationWithRelationships) {
        // Gathers the children of all four event kinds before any delete runs. For example, two
        // fence entries with three locations each plus one beacon loss with one location yield
        // three app states and seven location rows.
        val beaconDetectedRecords =
            notification.beaconDetectedEvents.map { it.beaconDetectedEntity }
        val beaconLostRecords =
            notification.beaconLostEvents.map { it.beaconLostEntity }
        val fenceEnteredRecords =
            notification.fenceEnteredEvents.map { it.fenceEnteredEntity }
        val fenceExitedRecords =
            notification.fenceExitedEvents.map { it.fenceExitedEntity }
        // The parenthesised sums concatenate the four per-kind lists into a single list for one
        // batch delete.
        val appStateEntities = ((((
                notification.beaconDetectedEvents.map { it.appStateEntity })
                + notification.beaconLostEvents.map { it.appStateEntity })
                + notification.fenceEnteredEvents.map { it.appStateEntity })
                + notification.fenceExitedEvents.map { it.appStateEntity })
        val locationDetails =
            ((((
                    notification.beaconDetectedEvents.flatMap { it.locations })
                    + notification.beaconLostEvents.flatMap { it.locations })
                    + notification.fenceEnteredEvents.flatMap { it.locations })
                    + notification.fenceExitedEvents.flatMap { it.locations })
        val notificationEventEntity =
            notification.notificationEventEntity
        // All of these deletes run inside the method's transaction, so a failure part way rolls
        // back the notification and every child row.
        deleteTriggerNotification(notificationEventEntity)
        deleteAppInfo(notification.appInfo)
        deleteDeviceInfo(notification.deviceInfo)
        deleteZoneInfo(notification.zoneInfo)
        deleteBeaconDetections(beaconDetectedRecords)
        deleteBeaconLosts(beaconLostRecords)
        deleteFenceEnteredRecords(fenceEnteredRecords)
        deleteFenceExitedRecords(fenceExitedRecords)
        deleteEventStates(appStateEntities)
        deleteLocationDetailsRecords(locationDetails)
    }

    @Transaction
    @Query("SELECT * FROM event_lifecycle WHERE eventTime < :before")
    abstract suspend fun getEventRecordsBefore(before: Instant): List<LifecycleEventWithRelationships>

    /**
     * Same strict cutoff for fence entries, which may belong to a notification or to a pending
     * fence.
     */
    @Transaction
    @Query("SELECT * FROM event_fence_entered WHERE eventTime < :before")
    abstract suspend fun getFenceEnteredRecordsBefore(before: Instant): List<FenceEnteredWithRelationships>
    @Transaction
    @Query("SELECT * FROM event_fence_exited WHERE eventTime < :before")
    abstract fun getEntriesBefore(before: Instant): List<FenceExitedWithRelationships>
    @Transaction
    @Query("SELECT * FROM event_beacon_detected WHERE eventTime < :before")
    abstract suspend fun getBeaconDetectedRecordsBefore(before: Instant): List<BeaconDetectedWithRelationships>
    /**
     * The name says fence, but the query reads event_beacon_lost and returns beacon-lost holders.
     */
    @Transaction
    @Query("SELECT * FROM event_beacon_lost WHERE eventTime < :before")
    abstract suspend fun getFenceRecordsBefore(before: Instant): List<BeaconLostWithRelationships>

    /**
     * Matches pending_fence by eventId, the id savePendingEvent uses as the parent of the fence's
     * entries and zone info.
     */
    @Transaction
    @Query("SELECT * FROM pending_fence WHERE eventId = :uid")
    abstract suspend fun getPendingFenceRecordById(uid: Long): PendingFenceWithRelationships?

    @Transaction
    @Query("SELECT * FROM pending_beacon WHERE eventId = :uid")
    abstract suspend fun getPendingBeaconRecordById(uid: Long): PendingBeaconWithRelationships?
}
