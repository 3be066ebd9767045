/*
 * Tracks fences and beacons the device has entered and decides when to send their exit (checkout)
 * notifications. Rule sets come in through addCheckoutFence and addCheckoutBeacon, and stored
 * entry events are loaded from the pending-event DAO at construction. setRuleSet binds the current
 * rules to those sets and sends late exits for sets left incomplete. For fences, verifyCheckOut
 * gates each fix on timing, power mode and accuracy before evaluateCheckout tests the fix's
 * accuracy circle against each fence; for beacons, onBeaconsLost matches sensor readings. Each
 * checkout pairs the stored entry events with a new exit event in an EXIT notification, hands it
 * to PendingEventProcessor on the IO dispatcher, and notifies the geo listeners only when the rule
 * set is complete.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.location.Location
import android.location.LocationManager
import au.com.melmeren.application.model.filter.impl.BeaconFilter
import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.application.model.indoor.Beacon
import au.com.melmeren.application.model.indoor.BeaconSensorReading
import au.com.melmeren.model.RemoteConfig
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.point.broadcastNoItemError
import au.com.melmeren.point.background.NotificationRetryScheduler
import au.com.melmeren.point.background.RetryManager
import au.com.melmeren.point.data.PendingEventDao
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.model.DeviceInfo
import au.com.melmeren.point.model.NotificationType
import au.com.melmeren.point.model.PendingEvent
import au.com.melmeren.point.model.RealLocationDetails
import au.com.melmeren.point.model.TriggerEvent
import au.com.melmeren.point.model.TriggerEventNotification
import au.com.melmeren.point.net.engine.lufilter.FilteredLocation
import au.com.melmeren.point.net.engine.util.FenceInfoFactory
import au.com.melmeren.process.geo.metrics.Metrics
import au.com.melmeren.ruleEngine.model.filter.RuleFilter2
import au.com.melmeren.ruleEngine.model.rule.Rule
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant

/**
 * Instances come only from getInstance. With a null context the lateinit fields below are never
 * assigned, so the DAO, project id and service manager are unavailable.
 */
internal class CheckoutEngine private constructor(
    private val context: Context?
) : CoroutineScope {

    /**
     * A plain Job with no dispatcher, so every launch here names its own. Once reset cancels this
     * Job, the instance can no longer start coroutines.
     */
    override val coroutineContext: CoroutineContext = Job()

    companion object {
        @Volatile
        private var INSTANCE: CheckoutEngine? = null

        // Uses double-checked locking on the volatile INSTANCE. The context from the first call is
        // kept, and contexts passed later are ignored until reset clears INSTANCE.
        fun getInstance(context: Context?): CheckoutEngine {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: CheckoutEngine(context).also { INSTANCE = it }
            }
        }
    }

    private val mutex = Mutex()
    /**
     * Counts evaluations in which a fence's accuracy circle missed the fence, keyed by the rule
     * set's first filter. An intersecting fix puts the count back to 0.
     */
    private val fenceAttemptCounts = mutableMapOf<RuleFilter2, Int>()
    /**
     * In-memory copies of the stored pending events. setUpPendingFenceEvents fills them and
     * clearOldPendingFences reassigns the fence list; setRuleSet reads both after joining
     * pendingLoad.
     */
    private var pendingFenceEvents: List<PendingEvent.PendingFenceEvent> = emptyList()
    private var pendingBeaconEvents: List<PendingEvent.PendingBeaconEvent> = emptyList()
    /**
     * Rule sets awaiting checkout. Loops can remove entries while iterating because each
     * copy-on-write iterator walks a snapshot.
     */
    private val checkOutFences = CopyOnWriteArrayList<SpatialRuleSet>()
    private val checkOutBeacons = CopyOnWriteArrayList<SpatialRuleSet>()
    /**
     * The load job started by setUpPendingFenceEvents; setRuleSet joins it before reading the
     * pending lists.
     */
    private var pendingLoad: Job? = null

    private lateinit var projectId: String

    internal lateinit var eventsPersistence: PendingEventDao
    private lateinit var serviceManagerWorker: PointServiceManager
    internal var backgroundService: RetryManager? = null

    /**
     * Accepted accuracy range, from 0 up to the remote-config wifi threshold. A fix outside it
     * neither counts toward stability nor allows a checkout.
     */
    private val accuracyThreshold: AccuracyRange
    /**
     * Good-fix counter, plus the start time that isCheckoutDue measures elapsed time from; both
     * are maintained by updateLocationStability.
     */
    private var consecutiveGoodFixes = 0
    private var lastCheckTime = 0L

    init {
        // Read before the null check, so the threshold is set even without a context (the default
        // remote config's then).
        val triggeringOnWifiAccuracyThreshold = (context?.let { PointEngine.getInstance(it).remoteConfig } ?: RemoteConfig())
            .triggeringOnWifiAccuracyThreshold

        context?.let {
            // When getApiKey returns null, projectId takes the value returned by
            // broadcastNoItemError instead.
            projectId = SdkPreferences.getInstance(it).getApiKey() ?: broadcastNoItemError("ApiKey", it)
            eventsPersistence = RainbowNotificationsDb.getDatabase(it).getDao()
            serviceManagerWorker = PointServiceManager.getInstance(it)
            backgroundService = NotificationRetryScheduler(it)
            // Starts the asynchronous load of stored events; pendingLoad is assigned here, before
            // any setRuleSet call can join it.
            setUpPendingFenceEvents(eventsPersistence, it)
        }

        // For example, a threshold of 40 gives a range of 0 to 40, so a fix with accuracy 25
        // passes and one with 65 does not.
        accuracyThreshold = AccuracyRange.of(0, triggeringOnWifiAccuracyThreshold.toLong())

        SessionLog.log("COE initCheckoutRecords(): checkOutFences=${checkOutFences.size} checkOutBeacons=${checkOutBeacons.size}",
            context, false, true)
    }

    /**
     * Sends a late beacon exit using the passive provider's last known fix. Nothing is sent when
     * there is no such fix or when a SecurityException is thrown and swallowed.
     */
    private suspend fun processMissedCheckoutBeacons(spatialRuleSet: SpatialRuleSet, pendingBeaconEvent: PendingEvent.PendingBeaconEvent) {
        if (context == null) return
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)?.let { location ->
                val lastKnownLocation = FilteredLocation(location)
                // fire missed check out for pending event
                if (lastKnownLocation.time - pendingBeaconEvent.beaconDetected.eventTime.toEpochMilli() < 86_400_000L) {
                    // For example, a detection at 09:00 with a last fix at 08:00 the next day is
                    // 23 hours apart, so the exit fires; a fix at 10:00 the next day (25 hours)
                    // does not.
                    fireBeaconCheckOut(spatialRuleSet, lastKnownLocation, pendingBeaconEvent)
                }
            }
        } catch (e: SecurityException) {}

    }

    /**
     * Works like the beacon variant, but the entry time is that of the first entry event, which is
     * cast to FenceEnteredEvent.
     */
    private suspend fun processMissedCheckoutFences(spatialRuleSet: SpatialRuleSet, pendingFenceEvent: PendingEvent.PendingFenceEvent) {
        if (context == null) return
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)?.let { location ->
                val lastKnownLocation = FilteredLocation(location)
                // fire missed check out for pending event
                if (lastKnownLocation.time - (pendingFenceEvent.fenceEntryEvents.first() as TriggerEvent.FenceEnteredEvent).eventTime.toEpochMilli() < 86_400_000L) {
                    // Reached only from setRuleSet, for rule sets that are incomplete.
                    // fireFenceCheckOut therefore sends the exit notification with -1.0 distances
                    // and skips the listener block.
                    fireFenceCheckOut(spatialRuleSet, lastKnownLocation, pendingFenceEvent)
                }
            }
        } catch (e: SecurityException) {}

    }

    /**
     * Builds a beacon exit from the fix and the pending detection and sends it as an EXIT
     * notification. Only for a complete rule set does each listener get onSessionError, once per
     * application-notification action.
     */
    private suspend fun fireBeaconCheckOut(triggerRuleSet: SpatialRuleSet,
                                           location: FilteredLocation,
                                           pendingEvent: PendingEvent.PendingBeaconEvent) {
        if (context == null) return

        val locationDetails = RealLocationDetails(
            location.point.longitude,
            location.point.latitude,
            location.accuracy,
            Instant.ofEpochMilli(location.time),
            location.altitude,
            location.altitudeAccuracy,
            location.speed,
            location.bearing
        )
        // Dwell runs from the detection time to the current clock, not to the time of the fix.
        val beaconDwellSinceEntry = System.currentTimeMillis() - pendingEvent.beaconDetected.eventTime.toEpochMilli()
        // The spatial object must be a Beacon whose id parses as a UUID; otherwise the cast or
        // UUID.fromString throws.
        val beacon = pendingEvent.spatialObject as Beacon

        val beaconExit = TriggerEvent.BeaconLostEvent(
            beaconId = UUID.fromString(beacon.id),
            beaconName = beacon.name,
            proximity = pendingEvent.beaconDetected.proximity,
            dwellTime = beaconDwellSinceEntry,
            locations = listOf(locationDetails),
            applicationState = AppState.generate(context)
        )

        // The notification carries the original detection followed by the exit, and reuses the
        // pending event's triggerChainId and zoneInfo.
        val triggerEventNotification = TriggerEventNotification(
            notificationType = NotificationType.EXIT,
            appInfo = AppInfo.create(context),
            triggerEvents = listOf(pendingEvent.beaconDetected, beaconExit),
            installRef = UUID.fromString(
                serviceManagerWorker.orCreateUserId),
            projectId = UUID.fromString(projectId),
            deviceInfo = DeviceInfo(),
            triggerChainId = pendingEvent.triggerChainId,
            zoneInfo = pendingEvent.zoneInfo,
            retryCount = 0
        )

        // Awaited before the listeners run; fireTriggerNotification does the work on the IO
        // dispatcher.
        fireTriggerNotification(triggerEventNotification, pendingEvent, context)

        if (triggerRuleSet.isComplete()){
            // FIRE NOTIFICATIONS
            val evaluationEngine = EvaluationEngine.getInstance(context)
            val customerZone = evaluationEngine.findRuleByZone(pendingEvent.zoneInfo.id.toString())
            val beaconInfo = BeaconConverter.toEngineBeacon(beacon)
            // Whole minutes, truncated: 150000 ms is 2.5 minutes and becomes 2.
            val dwellInMinutes = (beaconDwellSinceEntry / (1000.0 * 60.0)).toInt()

            // mapNotNull drops rules that have no application-notification action, so a complete
            // set whose rules have none notifies no listener.
            val actions = triggerRuleSet.getRules().mapNotNull { rule ->
                RuleActions.findApplicationNotificationAction(rule)
            }


            actions.forEach { action ->
                serviceManagerWorker.geoListeners.forEach { geoListener ->
                    geoListener.onSessionError(beaconInfo,
                        customerZone,
                        dwellInMinutes,
                        action.customData)

                }
            }
        }
    }

    /**
     * In the exit event, triggerRadius becomes distance and overlap becomes distanceRequired. Both
     * stay -1.0 unless evaluateCheckout passes its measured distance and threshold.
     */
    private suspend fun fireFenceCheckOut(triggerRuleSet: SpatialRuleSet,
                                          location: FilteredLocation,
                                          pendingEvent: PendingEvent.PendingFenceEvent,
                                          triggerRadius: Double = -1.0,
                                          overlap: Double = -1.0) {
        if (context == null) return
        SessionLog.log("Firing checkout for $pendingEvent", context, true, true)

        val locationDetails = RealLocationDetails(
            location.point.longitude,
            location.point.latitude,
            location.accuracy,
            Instant.ofEpochMilli(location.time),
            location.altitude,
            location.altitudeAccuracy,
            location.speed,
            location.bearing
        )
        // Dwell is measured from the first entry event in the list, which must be a
        // FenceEnteredEvent.
        val enteredAt = (pendingEvent.fenceEntryEvents.first() as TriggerEvent.FenceEnteredEvent).eventTime.toEpochMilli()
        val dwellSinceEntry =  Instant.now().toEpochMilli() - enteredAt
        val fence = pendingEvent.spatialObject as Fence

        val fenceExitedEvent = TriggerEvent.FenceExitedEvent(
            fenceId = UUID.fromString(fence.id),
            fenceName = fence.name,
            distance = triggerRadius,
            distanceRequired = overlap,
            dwellTime = dwellSinceEntry,
            locations = listOf(locationDetails),
            applicationState = AppState.generate(context)
        )

        // All stored entry events come first, then the new exit event, all in one EXIT
        // notification.
        val triggerEventNotification = TriggerEventNotification(
            notificationType = NotificationType.EXIT,
            appInfo = AppInfo.create(context),
            triggerEvents = pendingEvent.fenceEntryEvents + fenceExitedEvent,
            installRef = UUID.fromString(
                serviceManagerWorker.orCreateUserId),
            projectId = UUID.fromString(projectId),
            deviceInfo = DeviceInfo(),
            triggerChainId = pendingEvent.triggerChainId,
            zoneInfo = pendingEvent.zoneInfo,
            retryCount = 0
        )

        fireTriggerNotification(triggerEventNotification, pendingEvent, context)

        if (triggerRuleSet.isComplete()){
            // FIRE NOTIFICATIONS
            val evaluationEngine = EvaluationEngine.getInstance(context)
            val customerZone = evaluationEngine.findRuleByZone(pendingEvent.zoneInfo.id.toString())
            val dwellInMinutes = (dwellSinceEntry / (1000.0 * 60.0)).toInt()

            val rulesActions = triggerRuleSet.getRules().mapNotNull { rule ->
                RuleActions.findApplicationNotificationAction(rule)
            }

            // For each action, every listener gets onStatus. A zone exit is then broadcast if the
            // zone lookup found a rule, so two actions broadcast the exit twice.
            rulesActions.forEach { rulesAction ->
                serviceManagerWorker.geoListeners.forEach { geoListener ->
                    geoListener.onStatus(FenceInfoFactory.getFenceInfo(fence), customerZone, dwellInMinutes, rulesAction.customData)
                }

                customerZone?.let {
                    // Before the broadcast, the zone from findRuleByZone takes the custom data
                    // stored with the pending event's zone info.
                    it.customData = triggerEventNotification.zoneInfo.customData
                    serviceManagerWorker.broadcastZoneExit(ZoneExitEvent(FenceInfoFactory.getFenceInfo(fence), it, dwellInMinutes))
                }
            }
        }
    }

    /**
     * Runs PendingEventProcessor for this notification on the IO dispatcher and suspends until
     * process() returns.
     */
    private suspend fun fireTriggerNotification(triggerEventNotification: TriggerEventNotification,
                                                pendingEvent: PendingEvent,
                                                context: Context) {
        withContext(Dispatchers.IO){
            PendingEventProcessor(context, pendingEvent, this@CheckoutEngine, triggerEventNotification).process()
        }
    }

    /**
     * Holds the mutex for the whole pass and reloads pending fence events from the DAO. It returns
     * the rules of every fence checked out during this pass.
     */
    private suspend fun evaluateCheckout(location: FilteredLocation,
                                         personHeadingRadius: Circle,
                                         triggerOutOfRange: Boolean,
                                         pdao: PendingEventDao): ArrayList<Rule> {

        val checkedOutRules = arrayListOf<Rule>()

        mutex.withLock {
            val pendingFenceEvents = withContext(Dispatchers.IO) {
                pdao.getPendingFenceEvents()
            }

            for (trigger in checkOutFences) {
                if (!trigger.isComplete()) {
                    continue
                }

                // Only the first filter and first spatial object of each set are tested, and the
                // log below casts that filter to FenceFilter.
                val topRuleFilter = trigger.getFilters().first()
                val spatialObject = trigger.getSpatialObjects().first()
                val fenceGeometry = spatialObject.geometry
                val spatialMetrics = Metrics()
                val isIntersected = spatialMetrics.intersects(fenceGeometry, personHeadingRadius)
                SessionLog.log("COE is Intersecting: ${(topRuleFilter as FenceFilter).fence.name} => $isIntersected", context, false, true)
                if (isIntersected) {
                    fenceAttemptCounts[topRuleFilter] = 0
                } else {
                    val attemptCount = (fenceAttemptCounts[topRuleFilter] ?: 0) + 1
                    fenceAttemptCounts[topRuleFilter] = attemptCount
                    SessionLog.log("COE Fence attempt count: ${fenceAttemptCounts[topRuleFilter]}", context, false, true)
                    // Distance is checked only from the second miss onward, so a single miss never
                    // checks a fence out.
                    if (attemptCount >= 2) {
                        // We've lost contact with the fence at least twice
                        val minDistanceForCheckout = PointEngine.getInstance(context!!).remoteConfig.checkoutDistanceAccuracy
                        val distanceFromFence = spatialMetrics.distance(personHeadingRadius, fenceGeometry)
                        // For example, accuracy 30 gives 4 times 30 = 120. With a configured 150
                        // the threshold is 150; with a configured 100 it is 120.
                        val circleBasedDistanceForCheckout = max(
                            minDistanceForCheckout, personHeadingRadius.radius * 4)

                        SessionLog.log("COE minDistanceForCheckout: $circleBasedDistanceForCheckout", context, false, true)
                        // When triggerOutOfRange is false, two misses suffice whatever the
                        // distance, but no exit is sent below; the rules are still returned and
                        // the set is removed.
                        if (distanceFromFence >= circleBasedDistanceForCheckout || !triggerOutOfRange) {
                            SessionLog.log("SDK_Fence_Checkout,${topRuleFilter.fence.name},${topRuleFilter.fence.id},$circleBasedDistanceForCheckout,$distanceFromFence,$triggerOutOfRange", context, false, true)
                            checkedOutRules += trigger.getRules()

                            if (triggerOutOfRange) {
                                for (pendingFenceEvent in pendingFenceEvents) {
                                    val pendingFence = pendingFenceEvent.spatialObject as Fence
                                    val fence = spatialObject as Fence
                                    // A stored fence with the same id but a different geometry or
                                    // creation time is neither fired nor deleted here.
                                    if (pendingFence.id == fence.id &&
                                        pendingFence.geometry == fence.geometry &&
                                        pendingFence.creationTime == fence.creationTime) {
                                        fireFenceCheckOut(trigger, location, pendingFenceEvent, distanceFromFence, circleBasedDistanceForCheckout)
                                        // Later evaluateCheckout passes reload from the DAO, so
                                        // they no longer see this deleted event.
                                        pdao.deletePendingEvent(pendingFenceEvent)
                                    }
                                }
                            }
                            fenceAttemptCounts.remove(topRuleFilter)
                            checkOutFences.remove(trigger)
                        } else {
                            // The distance test failed, so the count returns to 0 and two more
                            // misses are needed before the distance is checked again.
                            fenceAttemptCounts[topRuleFilter] = 0
                        }
                    }
                }
            }
        }

        return checkedOutRules
    }

    /**
     * Adds the filter, the rule and the filter's spatial object to the set. setRuleSet clears
     * every set before rebinding, so bindings reflect only the latest rules.
     */
    private fun bindTriggerToRule(trigger: SpatialRuleSet,
                                  ruleEngineCompositeRule: Rule,
                                  topCompositeRuleFilter: RuleFilter2) {
        trigger.addFilter(topCompositeRuleFilter)
        trigger.addRule(ruleEngineCompositeRule)
        trigger.addSpatialObject(topCompositeRuleFilter.spatialObject)
    }

    /**
     * With no fences, the window start follows each fix, so timing counts from the last fix seen
     * while the list was empty. Outside high-power mode only the counter resets.
     */
    private fun updateLocationStability(location: FilteredLocation) {
        if (!hasHighAccuracyLocation()) {
            consecutiveGoodFixes = 0
            return
        }

        if (checkOutFences.isEmpty()) {
            lastCheckTime = location.time
            consecutiveGoodFixes = 0
        }
        else if (accuracyThreshold.contains(location.accuracy.toLong())) {
            // Out-of-range fixes don't reset the counter, so the second in-range fix since the
            // last reset sets lastCheckTime to its own time. For example, in-range fixes at 10 s
            // and 40 s set it to 40 s, and isCheckoutDue then sees 0 ms elapsed.
            consecutiveGoodFixes++
            if (consecutiveGoodFixes >= 2) {
                lastCheckTime = location.time
                consecutiveGoodFixes = 0
            }
        }
    }

    /**
     * Asks GeoTriggerEngine whether HIGH power mode is active. Without a context it returns true,
     * so the power check never blocks.
     */
    private fun hasHighAccuracyLocation(): Boolean {
        context?.let {
            val geoTriggerEngine = GeoTriggerEngine.getInstance(it)
            return (geoTriggerEngine.isModeActive(PowerLevel.HIGH))
        }
        return true
    }

    /**
     * Multiplies checkoutTimeAccuracy by 1000, so 45 gives 45000. Any exception, including the one
     * from the null-context !!, yields 60000.
     */
    private fun getMinCheckoutTime(): Double {
        return try {
            (PointEngine.getInstance(context!!).remoteConfig.checkoutTimeAccuracy * 1000).toDouble()
        } catch (e: Exception) {
            (60000).toDouble()
        }
    }

    /**
     * clearOldPendingFences launches on this engine's own scope, not as a child of this job, so
     * joining pendingLoad doesn't wait for the expiry cleanup.
     */
    fun setUpPendingFenceEvents(persistence: PendingEventDao, context: Context?,
                                dispatcher: CoroutineDispatcher = Dispatchers.IO){
        pendingLoad = launch(dispatcher) {
            pendingFenceEvents = PendingFenceEventsLoader(persistence).load()
            pendingBeaconEvents = PendingBeaconEventsLoader(persistence).load()
            clearOldPendingFences(persistence, context, dispatcher)
        }
    }

    fun addCheckoutFence(zoneTrigger: SpatialRuleSet) {
        SessionLog.log("COE addCheckoutFence()", context, false, true)
        // Appends without checking for an existing set with the same id.
        checkOutFences += zoneTrigger
    }

    fun addCheckoutBeacon(zoneTrigger: SpatialRuleSet) {
        SessionLog.log("COE addCheckoutBeacon()", context, false, true)
        checkOutBeacons += zoneTrigger
    }

    /**
     * The stability update runs first, so the fix passed in can move lastCheckTime before elapsed
     * time is compared. For example, with a 60000 minimum, a fix 61 s after lastCheckTime is due.
     */
    fun isCheckoutDue(location: FilteredLocation): Boolean {
        updateLocationStability(location)
        return !checkOutFences.isEmpty() &&
                (location.time - lastCheckTime) >= getMinCheckoutTime()
    }

    /**
     * Empties the in-memory lists and counts and clears INSTANCE, so the next getInstance builds a
     * new engine. Stored events in the DAO are left as they are.
     */
    fun reset() {
        coroutineContext.cancel()
        checkOutFences.clear()
        checkOutBeacons.clear()
        fenceAttemptCounts.clear()
        INSTANCE = null
    }

    /**
     * Entry point for fence checkout on each fix; returns the checked-out rules, or an empty list.
     */
    suspend fun verifyCheckOut(location: FilteredLocation, triggerOutOfRange: Boolean, pdao: PendingEventDao): ArrayList<Rule> {
        SessionLog.log("COE verifyCheckOut(): fences in checkout: ${checkOutFences.size}", context, false, true)
        return when {
            // Empty when no fences await checkout or the checkout time has not passed since the
            // last check, high-power mode is off, or accuracy is outside the threshold.
            !isCheckoutDue(location) || !hasHighAccuracyLocation() || !accuracyThreshold.contains(location.accuracy.toLong()) -> {
                arrayListOf()
            }
            else -> {
                // The fix's accuracy becomes the circle's radius; for example, accuracy 20 gives a
                // circle of radius 20 around the fix point.
                val headingRadius = Circle(location.point, location.accuracy.toDouble())
                evaluateCheckout(location, headingRadius, triggerOutOfRange, pdao)
            }
        }
    }

    /**
     * Reads pending beacon events before taking the mutex. Each complete beacon set whose filter's
     * beacon appears in any given reading has its rules collected, gets an exit for the first
     * matching pending event, and is removed.
     */
    suspend fun onBeaconsLost(seenBeacons: Collection<BeaconSensorReading>, location: Location, pdao: PendingEventDao): ArrayList<Rule> {
        SessionLog.log("COE onBeaconsLost(): beacons in checkout: ${checkOutBeacons.size}", context, false, true)
        val checkedOutRules = arrayListOf<Rule>()

        val pendingBeaconEvents = withContext(Dispatchers.IO) {
            pdao.getPendingBeaconEvents()
        }

        mutex.withLock {
            for (trigger in checkOutBeacons) {
                if (!trigger.isComplete()) continue

                val topRuleFilter = trigger.getFilters().first()
                // The first filter must be a BeaconFilter, or this cast throws.
                val beacon = (topRuleFilter as BeaconFilter).beacon
                if (seenBeacons.any { it.beacon == beacon }) {
                    SessionLog.log("SDK_Beacon_Checkout,${beacon.name},${beacon.macAddress}", context, false, true)
                    checkedOutRules += trigger.getRules()

                    pendingBeaconEvents.find { it.spatialObject == beacon }?.let { pendingEvent ->
                        fireBeaconCheckOut(trigger, FilteredLocation(location), pendingEvent)
                    }

                    checkOutBeacons.remove(trigger)
                }
            }
        }

        return checkedOutRules
    }

    /**
     * Rebinds the given rules to the checkout sets on the dispatcher, then retires sets left
     * incomplete, sending late exits for them.
     */
    fun setRuleSet(rules: Set<Rule>, dispatcher: CoroutineDispatcher = Dispatchers.IO){
        launch(dispatcher) {
            // Waits for the stored pending events, then skips all work when nothing awaits
            // checkout. Pending beacon events alone do not trigger a rebind.
            pendingLoad?.join()
            if(checkOutFences.isEmpty() && checkOutBeacons.isEmpty() && pendingFenceEvents.isEmpty())
                return@launch
            // First, clear all existing rule relationships from checkOutFences and checkOutBeacons
            checkOutFences.forEach { trigger -> trigger.clear() }
            checkOutBeacons.forEach { trigger -> trigger.clear() }

            // These snapshots keep the pass on one pair of lists even if clearOldPendingFences
            // reassigns the fields meanwhile.
            val pendingFences = pendingFenceEvents
            val pendingBeacons = pendingBeaconEvents

            // Add any pending fence events to checkOutFences if an entry doesn't exist
            pendingFenceEvents.forEach { pendingFenceEvent ->
                val fence = pendingFenceEvent.spatialObject as Fence
                // Sets are identified by fence id, so an already present id adds nothing. A new
                // set starts with only the fence and gets its filters and rules in the loop below.
                if (checkOutFences.none { it.id == fence.id }) {
                    val spatialRuleSet = SpatialRuleSet(fence.id)
                    spatialRuleSet.addSpatialObject(fence)
                    checkOutFences += spatialRuleSet
                }
            }

            // Iterate through each rule and bind it to the associated SpatialRuleSets
            for (rule in rules) {
                val fenceFilters = RuleActions.getFenceFilters(rule)

                for (fenceFilter in fenceFilters) {
                    // Bind fences
                    if (fenceFilter is FenceFilter) {
                        // Every set with that id gets the filter, so a rule with several filters
                        // binds to each matching set.
                        checkOutFences.filter { it.id == fenceFilter.fence.id }.forEach { trigger ->
                            bindTriggerToRule(trigger, rule, fenceFilter)
                        }
                    }
                    // Bind beacons
                    if (fenceFilter is BeaconFilter) {
                        checkOutBeacons.filter { it.id == fenceFilter.beacon.id }.forEach { trigger ->
                            bindTriggerToRule(trigger, rule, fenceFilter)
                        }
                    }
                }
            }

            // Process missed checkout events for incomplete SpatialRuleSets
            checkOutFences.toList().forEach { trigger ->
                if (!trigger.isComplete()) {
                    // An incomplete set is removed whether or not a pending event is found; only
                    // sets with a matching pending event get a late exit. The loop walks a
                    // toList() copy while removing from the live list.
                    pendingFences.find { trigger.getSpatialObjects().contains(it.spatialObject) }?.let { pendingFenceEvent ->
                        processMissedCheckoutFences(trigger, pendingFenceEvent)
                    }
                    checkOutFences.remove(trigger)
                }
            }

            checkOutBeacons.toList().forEach { trigger ->
                if (!trigger.isComplete()) {
                    // setRuleSet never creates beacon sets, so pending beacon events only supply a
                    // late exit for sets added through addCheckoutBeacon.
                    pendingBeacons.find { trigger.getSpatialObjects().contains(it.spatialObject) }?.let { pendingBeaconEvent ->
                        processMissedCheckoutBeacons(trigger, pendingBeaconEvent)
                    }
                    checkOutBeacons.remove(trigger)
                }
            }
        }
    }

    /**
     * Reloads pending fence events and deletes each one whose earliest entry is more than 24 hours
     * old.
     */
    fun clearOldPendingFences(persistence: PendingEventDao, context: Context?, dispatcher: CoroutineDispatcher){
        launch(dispatcher) {
            pendingFenceEvents = persistence.getPendingFenceEvents()
            val expiryDate = Instant.now().minusMillis(86_400_000L)

            val expiredFenceEvents = pendingFenceEvents.filter {
                // Starting from the first entry, the loop keeps the earliest eventTime; for
                // example, entries at 10:00 and 08:00 give 08:00.
                var now = (it.fenceEntryEvents.first() as TriggerEvent.FenceEnteredEvent).eventTime

                for (fence in it.fenceEntryEvents) {
                    val firedAt = fence as TriggerEvent.FenceEnteredEvent
                    if (now > firedAt.eventTime) {
                        now = firedAt.eventTime
                    }
                }

                now.isBefore(expiryDate)
            }
            val iterator = expiredFenceEvents.iterator()
            while(iterator.hasNext()){
                val event = iterator.next()
                SessionLog.log("Deleting PendingEvent: $event", context, true, true)

                // pendingFenceEvents is reloaded from the DAO after each deletion. With no expired
                // events it keeps the list loaded at the top.
                persistence.deletePendingEvent(event)
                pendingFenceEvents = persistence.getPendingFenceEvents()
            }
        }
    }
}
