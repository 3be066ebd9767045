/*
 * Turns location updates and beacon readings into zone entries. It finds the fences or beacons
 * that were hit, groups the rules bound to them by zone, and for each zone that is not suppressed
 * it starts the rule actions, sends an entry notification and calls the registered listeners.
 * setRuleSet builds every lookup structure: ruleIndex, the high, low and beacon geometry
 * collections, and zoneInfos. It swaps in a one-count latch while it works, and every evaluation
 * path awaits that latch first. Rule filters read engine state through the inner provider classes,
 * so triggeredFences, hitBeacons, lastUpdateTime and lastLocationUpdate must be set before any
 * filter is evaluated. After a zone fires, rulesMap holds its expiry time, and the zone cannot
 * fire again until expireZones removes that entry.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.location.Location
import android.util.Log

import au.com.melmeren.AutomotiveChecker
import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.application.model.filter.impl.BeaconFilter
import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.application.model.geo.Accuracy
import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.application.model.indoor.Beacon
import au.com.melmeren.application.model.indoor.BeaconSensorReading
import au.com.melmeren.model.TravelMode
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.model.geo.Geometry
import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.model.geo.LineString
import au.com.melmeren.point.beacon.ReadingListener
import au.com.melmeren.point.broadcastNoItemError
import au.com.melmeren.point.api.ServiceFactory
import au.com.melmeren.point.background.NotificationRetryScheduler
import au.com.melmeren.point.background.RetryManager
import au.com.melmeren.point.data.processNewNotification
import au.com.melmeren.point.data.PendingEventDao
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.model.DeviceInfo
import au.com.melmeren.point.model.NotificationType
import au.com.melmeren.point.model.NotificationZoneInfo
import au.com.melmeren.point.model.PendingEvent
import au.com.melmeren.point.model.RealLocationDetails
import au.com.melmeren.point.model.TriggerEvent
import au.com.melmeren.point.model.TriggerEventNotification
import au.com.melmeren.point.net.engine.lufilter.FilteredLocation
import au.com.melmeren.point.net.engine.util.FenceInfoFactory
import au.com.melmeren.point.net.engine.util.GeoJsonUtils
import au.com.melmeren.point.net.engine.util.ZoneMetrics
import au.com.melmeren.process.geo.collection.GeometryCollection
import au.com.melmeren.process.geo.collection.GeometryFilter
import au.com.melmeren.process.geo.metrics.Metrics
import au.com.melmeren.ruleEngine.model.action.ApplicationNotificationAction
import au.com.melmeren.ruleEngine.model.action.RuleAction
import au.com.melmeren.ruleEngine.model.action.ZoneCheckInOutAction
import au.com.melmeren.ruleEngine.model.filter.CriterionProvider
import au.com.melmeren.ruleEngine.model.filter.RuleFilter
import au.com.melmeren.ruleEngine.model.filter.RuleFilter2
import au.com.melmeren.ruleEngine.model.filter.impl.BearingFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CalendarDateRangeFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CompositeFilter
import au.com.melmeren.ruleEngine.model.filter.impl.PercentageCrossedBaseFilter
import au.com.melmeren.ruleEngine.model.filter.impl.PercentageCrossedFilter
import au.com.melmeren.ruleEngine.model.filter.impl.SpeedFilter
import au.com.melmeren.ruleEngine.model.filter.impl.TimeOfDayRangeFilter
import au.com.melmeren.ruleEngine.model.rule.Rule

import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.threeten.bp.Instant

/**
 * Process-wide engine that is reached only through getInstance. It implements
 * LocationUpdateListener and ReadingListener to receive input, GeometryFilter so the fence
 * collections can reject geometries, and CoroutineScope for background work.
 */
class EvaluationEngine private constructor(private val context: Context?) :
    LocationUpdateListener, ReadingListener, GeometryFilter,
    CoroutineScope {

    companion object {
        @Volatile
        private var instance: EvaluationEngine? = null

        /**
         * Uses double-checked locking. Only the first call builds the engine, so the context
         * passed on later calls is ignored until shutdown sets instance back to null.
         */
        @JvmStatic
        fun getInstance(context: Context?): EvaluationEngine {
            return instance ?: synchronized(this) {
                instance ?: EvaluationEngine(context).also { instance = it }
            }
        }
    }

    /**
     * Starts at count zero, so await() returns at once until setRuleSet or shutdown installs a
     * one-count latch. That latch is released in their finally blocks.
     */
    private var latch = CountDownLatch(0)

    /**
     * The active rules. setRuleSet replaces this with a HashSet, so input order is not kept, and
     * it may remove beacon rules from it.
     */
    private var ruleSet: MutableSet<Rule> = LinkedHashSet()
    /**
     * Maps a zone id to the epoch-millisecond time when its suppression ends. It is filled by
     * addZoneForMrt and by persisted mrtZones, and emptied by expireZones.
     */
    private val rulesMap: MutableMap<String, Long> = ConcurrentHashMap()
    /**
     * Shared by both fence collections and used for every distance calculation in this class.
     */
    private val metrics = Metrics()

    /**
     * Both fence collections install this engine as their GeometryFilter, so accept() is consulted
     * for geometries in these collections. The beacon collection has no filter.
     */
    private var highAccuracyFences = GeometryCollection(metrics).apply { setFilter(this@EvaluationEngine) }
    private var lowAccuracyFences = GeometryCollection(metrics).apply { setFilter(this@EvaluationEngine) }
    private var beaconFences = GeometryCollection(Metrics())

    /**
     * Recent locations used to build movement segments for the high-accuracy check.
     * evaluateRuleSet trims this list by age and distance on every update.
     */
    private var recentLocations: List<FilteredLocation> = emptyList()
    /**
     * Maps fence geometries and beacons to the rules that reference them. A new instance is built
     * on each rule set change and on shutdown.
     */
    private var ruleIndex = ZoneMetrics()
    /**
     * One ZoneInfo per zone, built by setRuleSet. findRuleByZone, isZoneActive and
     * setZoneDisabledByApplication search this list.
     */
    private var zoneInfos: List<ZoneInfo> = emptyList()
    private val stateStore = CheckoutEngine.getInstance(context)
    private val zoneManager = FenceChangeTracker.getInstance(context)
    /**
     * Fences hit by the current location update, ordered nearest first.
     * FenceCriterionProviderHolder exposes this set to FenceFilters.
     */
    private var triggeredFences: MutableSet<Fence> = LinkedHashSet()
    /**
     * Readings from the current beacon evaluation. BeaconCriterionProviderHolder exposes this set
     * to BeaconFilters.
     */
    private var hitBeacons: Set<BeaconSensorReading> = HashSet()

    /**
     * Each holder below is an inner class, so it reads the engine's current fields when a filter
     * asks, rather than keeping a copy from setup time.
     */
    private val criterionProviderFence = FenceCriterionProviderHolder()
    private val criterionProviderBeacon = BeaconCriterionProviderHolder()
    private val timeCriterion = TimeCriterionHolder()
    private val bearingCriterion = BearingCriterionHolder()
    private val speedCriterion = SpeedCriterionHolder()

    /**
     * The scope has a Job but no dispatcher. A launch with no dispatcher argument therefore runs
     * on Dispatchers.Default.
     */
    override val coroutineContext: CoroutineContext = Job()

    /**
     * A single thread, so location evaluations launched through onLocationUpdate and
     * evaluatePostRuleUpdate run one after another and never overlap.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * Assigned only in init when a context is present. Callers check isInitialized where the
     * context can be null.
     */
    internal lateinit var eventsPersistence: PendingEventDao
    private lateinit var retryManager: RetryManager

    /**
     * Holds the most recently launched evaluation. evaluateRuleSet returns early once this job is
     * cancelled, and shutdown cancels and joins it.
     */
    internal var job: Job? = null
    internal lateinit var lastLocationUpdate: FilteredLocation
    /**
     * Time of the update being evaluated, in epoch milliseconds. TimeCriterionHolder reads it, so
     * time-of-day and date filters judge the update's time rather than the wall clock.
     */
    private var lastUpdateTime: Long = 0
    /**
     * True only when some zone has a beacon with a non-empty MAC address. isFilterEnabled reports
     * this value.
     */
    private var hasBeaconRules: Boolean = false
    /**
     * Time of the last location whose accuracy fell inside the triggering range. The automotive
     * path uses it to decide whether a Wi-Fi-grade fix may trigger a point check.
     */
    private var exactLocationTime: Long = 0

    /**
     * Registers this engine with PointEngine so it receives location callbacks. It also registers
     * for beacon readings, but only when the device supports Bluetooth LE.
     */
    init {
        if (context != null) {
            if (PointEngine.getInstance(context).isBluetoothLeSupported) {
                PointEngine.getInstance(context).readingListeners.add(this)
            }
            PointEngine.getInstance(context).listeners.add(this)
            eventsPersistence = RainbowNotificationsDb.getInstance(context).getDao()
            retryManager = NotificationRetryScheduler(context)
        }
    }

    /**
     * Walks a rule's filter tree and gives each leaf filter the provider it reads its criterion
     * from. Composite and percentage-crossed filters recurse into their children, and filter types
     * not listed receive no provider.
     */
    private fun addActionProviders(filter: RuleFilter) {
        when (filter) {
            is CompositeFilter -> {
                filter.filters.forEach {
                    addActionProviders(it)
                }
            }
            is FenceFilter -> {
                filter.setCriterionProvider(CriterionKeys.Fences.name, criterionProviderFence)
            }
            is BeaconFilter -> {
                filter.setCriterionProvider(CriterionKeys.Beacons.name, criterionProviderBeacon)
            }
            is TimeOfDayRangeFilter -> {
                filter.setCriterionProvider(CriterionKeys.Time.name, timeCriterion)
            }
            is CalendarDateRangeFilter -> {
                filter.setCriterionProvider(CriterionKeys.Time.name, timeCriterion)
            }
            is BearingFilter -> {
                filter.setCriterionProvider(CriterionKeys.Bearing.name, bearingCriterion)
            }
            is SpeedFilter -> {
                filter.setCriterionProvider(CriterionKeys.Speed.name, speedCriterion)
            }
            is PercentageCrossedBaseFilter -> {
                // Percentage-crossed filters get the time provider themselves and then pass
                // providers down to their child filters.
                filter.setCriterionProvider(CriterionKeys.Time.name, timeCriterion)
                filter.filters.forEach { addActionProviders(it) }
            }
        }
    }

    /**
     * Precondition: actions must contain a ZoneCheckInOutAction, or first() throws and
     * processSpatialRuleSets catches it. Actions start before the notification coroutine, and
     * listeners are called after it has only been launched.
     */
    private fun fireActions(
        rule: Rule,
        actions: Collection<RuleAction>,
        spatialObject: ISpatialObject,
        criterion: RuleFilter2,
        useTimePointQuery: Boolean,
        location: FilteredLocation
    ) {
        // The tracker is looked up by the rule's check-in label. It is null when no ZoneInfo has
        // that id.
        val zoneInfo = findRuleByZone(RuleActions.getZoneCheckInOutLabel(rule))
        // Collects everything the listener and broadcast calls below need. Only one of the fence
        // fields or the beacon fields gets filled.
        val checkInMetaData = RegionState()
        checkInMetaData.setTracker(zoneInfo)
        checkInMetaData.setFilter(location)
        checkInMetaData.setName(rule.name)
        if (spatialObject is Fence) {
            checkInMetaData.setFence(spatialObject)
            checkInMetaData.setLabel(spatialObject.id)
            checkInMetaData.setValue(spatialObject.applicationId)
        } else if (spatialObject is Beacon) {
            // The beacon path assumes that the criterion for a Beacon spatial object is a
            // BeaconFilter, because its proximity is read here.
            val beaconFilter = criterion as BeaconFilter
            checkInMetaData.setBeacon(spatialObject)
            checkInMetaData.setProximity(beaconFilter.proximity)
            checkInMetaData.setTag(spatialObject.id)
        }
        // Only the first ApplicationNotificationAction supplies custom data. Without one, the
        // custom data is an empty map.
        val appAction = actions.filterIsInstance<ApplicationNotificationAction>().firstOrNull()
        val customData: Map<String, String> = appAction?.customData ?: emptyMap()
        val zoneAction = actions.filterIsInstance<ZoneCheckInOutAction>().first()

        // Each action gets its own ActionRunner, started before the notification coroutine is
        // launched.
        for (action in actions) {
            val actionRunner = ActionRunner(context, action)
            actionRunner.start()
        }
        if (context != null) {
            // Send and forget notification
            launch(Dispatchers.IO) {
                // Everything from here runs on the IO dispatcher in this engine's scope, so
                // shutdown's cancel of the Job also reaches this work.
                val installRef = UUID.fromString(PointServiceManager.getInstance(context).orCreateUserId)
                val sdkSettings = SdkPreferences.getInstance(context)
                // The API key must be a UUID string, because it is parsed with UUID.fromString
                // when the notification is built.
                val projectId =
                    sdkSettings.getApiKey() ?: broadcastNoItemError("ApiKey", context)
                val appInfo = AppInfo.create(context)
                val appState = AppState.generate(context)

                val tte =
                    createTriggerEventNotification(
                        zoneAction, customData, spatialObject, criterion, location,
                        appInfo, appState, installRef, UUID.fromString(projectId)
                    )
                SessionLog.log(
                    "SDK_Zone_Triggered," + tte.zoneInfo.name + "," + tte.zoneInfo.id,
                    context,
                    true,
                    true
                )
                // The notification URL is read fresh for each trigger, and a new notification
                // service is created from it every time.
                val url = sdkSettings.getNotificationUrl()
                    ?: broadcastNoItemError("Notification Url", context)
                val notificationService = ServiceFactory.createNotificationService(url)
                processNewNotification(
                    tte, eventsPersistence, notificationService,
                    retryManager, MessageLogger(context)
                )

                // useTimePointQuery is true only when processSpatialRuleSets registered this
                // trigger for checkout tracking. Only those triggers store a PendingEvent that
                // checkout can later match.
                if (useTimePointQuery) {
                    val zoneIdForPendingEvent = UUID.fromString(zoneAction.zoneId)
                    val notificationZoneInfo =
                        NotificationZoneInfo(zoneIdForPendingEvent, zoneAction.zoneName, customData)
                    // Fence triggers keep every FenceEnteredEvent. Beacon triggers keep only the
                    // first event, cast to BeaconDetectedEvent.
                    val pendingEvent: PendingEvent = when (spatialObject) {
                        is Fence -> {
                            PendingEvent.PendingFenceEvent(
                                notificationZoneInfo,
                                tte.triggerChainId,
                                spatialObject,
                                tte.triggerEvents.map { it as TriggerEvent.FenceEnteredEvent }
                            )
                        }
                        else -> {
                            PendingEvent.PendingBeaconEvent(
                                notificationZoneInfo,
                                tte.triggerChainId,
                                spatialObject,
                                tte.triggerEvents.first() as TriggerEvent.BeaconDetectedEvent
                            )
                        }
                    }
                    // Pending-event setup runs before the new event is saved.
                    processPendingEvents(eventsPersistence, context)
                    eventsPersistence.savePendingEvent(pendingEvent)
                }
            }
        }

        // A zone-entry broadcast is sent only for fence triggers. Beacon triggers reach listeners
        // only through onProximityUpdate below.
        if (checkInMetaData.fence != null) {
            checkInMetaData.tracker.customData = customData
            val fenceInfo = FenceInfoFactory.getFenceInfo(checkInMetaData.fence)
            val checkInZoneInfo = checkInMetaData.tracker
            val locationInfo = LocationInfo(location)
            val entryEvent = ZoneEntryEvent(fenceInfo, checkInZoneInfo, locationInfo, useTimePointQuery)
            PointServiceManager.getInstance(context).broadcastZoneEntry(entryEvent)
        }

        // Each geo listener gets one callback: onProximityUpdate for a beacon trigger, otherwise
        // onEvent.
        val listeners = PointServiceManager.getInstance(context).geoListeners
        for (listener in listeners) {
            if (checkInMetaData.beacon != null) {
                val beaconInfo = BeaconConverter.toEngineBeacon(checkInMetaData.beacon)
                val point = checkInMetaData.beacon.location.point
                // The beacon location is the beacon's own point, not the device's. Accuracy and
                // bearing are passed as -1 and the time is the current wall clock.
                val locationInfo = LocationInfo(point.latitude, point.longitude, -1.0f, -1.0f, Date().time)
                listener.onProximityUpdate(
                    beaconInfo, checkInMetaData.tracker, locationInfo,
                    checkInMetaData.proximity, customData, useTimePointQuery
                )
                continue
            }
            listener.onEvent(
                FenceInfoFactory.getFenceInfo(checkInMetaData.fence), checkInMetaData.tracker,
                LocationInfo(location), customData, useTimePointQuery
            )
        }
    }

    /**
     * Returns the distance from the location's point to a geometry, or -1.0 when no high-accuracy
     * fences are loaded. It also waits for any rule rebuild and records the update time.
     */
    private fun calculateDistance(
        fLocation: FilteredLocation,
        geometry: Geometry
    ): Double {
        this.latch.await()
        lastUpdateTime = fLocation.time
        if (highAccuracyFences.size() == 0) {
            return -1.0
        }
        return metrics.distance(fLocation.point, geometry)
    }

    /**
     * Builds one ENTRY notification holding a single trigger event. Fence and beacon ids, and the
     * action's zoneId, must be UUID strings, or UUID.fromString throws.
     */
    internal fun createTriggerEventNotification(
        action: ZoneCheckInOutAction, zoneCustomData: Map<String, String>,
        spatialObject: ISpatialObject, filter: RuleFilter2,
        location: FilteredLocation, appInfo: AppInfo, appState: AppState,
        installRef: UUID, projectId: UUID, deviceInfo: DeviceInfo = DeviceInfo()
    ): TriggerEventNotification {
        // RealLocationDetails takes longitude before latitude, and the time is converted from
        // epoch milliseconds to an Instant.
        val realLocationDetails = RealLocationDetails(
            location.point.longitude,
            location.point.latitude,
            location.accuracy,
            Instant.ofEpochMilli(location.time),
            location.altitude,
            location.altitudeAccuracy,
            location.bearing,
            location.speed
        )

        val triggerEvent = when (spatialObject) {
            is Fence -> TriggerEvent.FenceEnteredEvent(
                UUID.fromString(spatialObject.id),
                spatialObject.name,
                listOf(realLocationDetails),
                appState
            )
            else -> {
                // Any spatial object that is not a Fence is treated as a Beacon, with a
                // BeaconFilter supplying the proximity.
                val beaconFilter = filter as BeaconFilter
                val beaconSO = spatialObject as Beacon
                TriggerEvent.BeaconDetectedEvent(
                    UUID.fromString(beaconSO.id),
                    beaconSO.name,
                    beaconFilter.proximity,
                    listOf(realLocationDetails),
                    appState
                )
            }
        }
        val id = UUID.fromString(action.zoneId)
        val zoneInfo = NotificationZoneInfo(id, action.zoneName, zoneCustomData)

        // Each notification gets a fresh random triggerChainId and starts at retryCount 0.
        // fireActions reuses that chain id for the matching PendingEvent.
        return TriggerEventNotification(
            NotificationType.ENTRY,
            appInfo,
            listOf(triggerEvent),
            installRef,
            projectId,
            deviceInfo,
            triggerChainId = UUID.randomUUID(),
            zoneInfo = zoneInfo,
            retryCount = 0
        )
    }

    /**
     * Rebuilds all rule-derived state: rules, providers, ruleIndex, geometry collections, zone
     * infos and suppression entries. The latch makes evaluation calls block until the rebuild
     * finishes. It must run before evaluation can produce any triggers.
     */
    fun setRuleSet(rules: Set<Rule>) {

        // Waits for any rebuild or shutdown already in progress, then installs a latch that blocks
        // readers until the finally block counts it down.
        this.latch.await()
        this.latch = CountDownLatch(1)

        try {
            val zoneList = ArrayList<String>()
            // Stored pending events are cleared in the background. When no context was given,
            // eventsPersistence was never assigned, so this step is skipped.
            if (this::eventsPersistence.isInitialized) {
                launch(Dispatchers.IO) {
                    eventsPersistence.clearEvents()
                }
            }
            ruleSet = HashSet(rules)

            hasBeaconRules = false
            ruleIndex = ZoneMetrics()
            highAccuracyFences.clear()
            lowAccuracyFences.clear()
            beaconFences.clear()

            // With no context, beacon filters are kept. With a context, they are kept only on
            // devices that support Bluetooth LE.
            val useBeaconFilters = if (context != null) PointEngine.getInstance(context).isBluetoothLeSupported else true

            // drop beacon filters when beacon scanning is disabled
            for (rule in ruleSet.toList()) {

                val filter = rule.filter

                // The loop runs over a copy, so a beacon rule is removed and the rules after it are
                // still indexed.
                if (!useBeaconFilters) {
                    if (filter is BeaconFilter) {
                        ruleSet.remove(rule)
                        continue
                    }
                    // Rules that are not themselves beacon filters keep their other filters; only
                    // nested BeaconFilters are removed from them.
                    removeBeaconFilters(filter)
                }

                // Providers are attached and geometries indexed for every rule, even when a later
                // rule shares a zone id with an earlier one.
                addActionProviders(rule.filter)
                val fenceFilters = RuleActions.getFenceFilters(rule)
                indexRuleGeometries(fenceFilters, rule)

                val zoneId = RuleActions.getZoneCheckInOutLabel(rule)
                val zoneName = RuleActions.getZoneCheckInOutTag(rule)

                // Collections are filled once per zone id, using the first rule seen. ruleIndex
                // still maps every rule's geometries through indexRuleGeometries.
                if (!zoneList.contains(zoneId)) {
                    for (fenceFilter in fenceFilters) {
                        when (fenceFilter) {
                            is FenceFilter -> {
                                val fence = fenceFilter.fence
                                val geometry = fence.geometry
                                // Only High and Low accuracy fences go into a collection. A fence
                                // with any other accuracy value is indexed in ruleIndex but is
                                // never found by the location search.
                                if (fence.accuracy == Accuracy.High) {
                                    highAccuracyFences.addGeometry(geometry)
                                } else if (fence.accuracy == Accuracy.Low) {
                                    lowAccuracyFences.addGeometry(geometry)
                                }

                                //Log filter info
                                val fenceStr = GeoJsonUtils.getGeoJSNForGeometry(geometry, zoneId, zoneName)
                                SessionLog.log(
                                    "SDK_Fence_Info, \"geometry=$fenceStr\"",
                                    context,
                                    false,
                                    true
                                )
                            }
                            is BeaconFilter -> {
                                if (useBeaconFilters) {
                                    val beacon = fenceFilter.beacon
                                    beaconFences.addGeometry(beacon.geometry)
                                }
                            }
                        }
                    }
                    // Records the zone id so later rules for the same zone do not add duplicate
                    // geometries.
                    zoneList.add(zoneId)
                }
            }
            // Zones the app disabled earlier are read back from storage so they stay disabled
            // across rule set changes.
            val zones = if (context != null) LocalDataStore.getInstance(context).disabledZones else ArrayList<String>()

            val sdkZones = ArrayList<ZoneInfo>()
            /*
            * Create a list of zones from the rules
            * */
            for (rule in ruleSet) {
                // Rules with no ZoneCheckInOutAction produce no ZoneInfo and are left out of the
                // zone list.
                val zoneAction = RuleActions.findZoneCheckInOutAction(rule)
                val appAction = rule.actions.filterIsInstance<ApplicationNotificationAction>().firstOrNull()
                val customData = appAction?.customData ?: emptyMap()

                val zoneInfo = zoneAction?.let {
                    ZoneInfo(it.zoneId, it.zoneName, it.checkOut, customData = customData)
                }
                // Duplicates are detected with contains, so ZoneInfo equality decides whether a
                // second rule of the same zone adds its fences.
                if (zoneInfo != null && !sdkZones.contains(zoneInfo)) {
                    val fenceFilters = RuleActions.getFenceFilters(rule)
                    for (filter in fenceFilters) {
                        when (filter) {
                            is FenceFilter -> {
                                zoneInfo.addFence(FenceInfoFactory.getFenceInfo(filter.fence))
                            }
                            is BeaconFilter -> {
                                val beacon = filter.beacon
                                // Beacons with an empty MAC address are left out of the zone and
                                // do not set hasBeaconRules.
                                if (beacon.macAddress.isNotEmpty()) {
                                    zoneInfo.addBeacon(BeaconConverter.toEngineBeacon(beacon))
                                    hasBeaconRules = true
                                }
                            }
                        }

                    }
                    /*
                     * Mark the zone disabled by the App
                     * */
                    if (zones.contains(zoneAction!!.zoneId)) {
                        // zoneAction is non-null here, because zoneInfo was built from it.
                        zoneInfo.disable()
                    }
                    sdkZones.add(zoneInfo)
                }
            }
            // Replaces the zone list in one assignment, so readers see either the old list or the
            // new complete one.
            zoneInfos = sdkZones
            if (context != null) {
                PointServiceManager.getInstance(context).updateGeoZones(sdkZones)
                val mrts = LocalDataStore.getInstance(context).mrtZones
                // Persisted suppression entries are merged in with putAll. Entries already in
                // memory are kept and are not cleared by a rule change.
                rulesMap.putAll(mrts)
            }

            // CheckoutEngine receives the filtered rule set, so it never sees the beacon rules
            // dropped above.
            stateStore.setRuleSet(ruleSet)
            SessionLog.log(
                "SDK_Ruleset_End, rules=${ruleSet.size} fencesHigh=${highAccuracyFences.size()} fencesLow=${lowAccuracyFences.size()}",
                context,
                true,
                true
            )
        } finally {
            // Releases blocked readers even when the rebuild throws.
            this.latch.countDown()
        }
    }

    @JvmOverloads
    fun shutdown(onComplete: () -> Unit, dispatcher: CoroutineDispatcher = Dispatchers.Default) {
        latch.await()
        latch = CountDownLatch(1)
        try {
            // Listener removal below happens at once on the calling thread, so no new location or
            // beacon callbacks arrive once this method returns.
            SessionLog.close()
            context?.let {
                PointEngine.getInstance(it).readingListeners.remove(this)
                PointEngine.getInstance(it).listeners.remove(this)
            }
            // The latch is counted down in finally right after this launch. The cleanup inside
            // therefore runs after readers have already been released.
            launch(dispatcher) {
                // Waits for the running evaluation to finish before the single-thread dispatcher
                // it runs on is closed.
                job?.cancelAndJoin()
                this@EvaluationEngine.dispatcher.close()
                context?.apply { AutomotiveChecker(this).check() }
                stateStore.reset()
                zoneManager.clearInstance()
                highAccuracyFences.clear()
                lowAccuracyFences.clear()
                beaconFences.clear()
                ruleIndex = ZoneMetrics()
                instance = null
                onComplete()
            }
        } finally {
            latch.countDown()
        }
    }

    /**
     * Returns -1.0 when no high-accuracy fences are loaded. Otherwise it returns the distance from
     * a circle of accuracy radius around the location to the nearest high-accuracy fence. Example:
     * accuracy 15 gives a 15 m search circle.
     */
    fun onBeaconLocationUpdate(locationUpdate: FilteredLocation): Double {
        this.latch.await()
        lastUpdateTime = locationUpdate.time
        if (highAccuracyFences.size() == 0) {
            return -1.0
        }

        // find the nearest high accuracy fence to the current location
        val point = locationUpdate.point
        val searchGeometry = Circle(point, locationUpdate.accuracy.toDouble())
        val fence = this.highAccuracyFences.findNearest(searchGeometry)

        return metrics.distance(searchGeometry, fence)
    }

    /**
     * Synchronized so two callers cannot replace job at the same time. It does nothing until a
     * location has been recorded in lastLocationUpdate.
     */
    @Synchronized
    fun evaluatePostRuleUpdate() {
        if (this::lastLocationUpdate.isInitialized) {
            // Re-runs the last known location against the current rules on the evaluation thread,
            // after the fence-change tracker has seen that location's time.
            this.job = launch(dispatcher) {
                zoneManager.evaluateFenceChange(lastLocationUpdate.time)
                evaluateRuleSet(lastLocationUpdate, true)
            }
        }
    }

    // a geometry is rejected when every rule of its zone is in MRT, fails its time filters or is disabled
    override fun accept(geometry: Geometry): Boolean {
        var result = true
        // Passing false builds rule sets without running rule filters, so only suppression, time
        // filters and zone state decide the result.
        val zoneTriggers = buildFenceSpatialRuleSets(arrayListOf(geometry), false)
        if (zoneTriggers.size > 0) {
            // Only the first zone's rules are checked. A geometry that matches no rule is
            // accepted.
            val firstZone = zoneTriggers[0]
            val rules = firstZone.getRules().toMutableList()
            val iterator = rules.iterator()

            while (iterator.hasNext()) {
                val rule = iterator.next()
                // A zone that has a suppression entry in rulesMap removes the rule at once, so its
                // time filters are not evaluated.
                var remove = rulesMap.containsKey(RuleActions.getZoneCheckInOutLabel(rule))

                if (!remove) {
                    val timeFilters = RuleActions.getTimeFilters(rule)
                    if (!timeFilters.all { it.evaluate(context) }) {
                        remove = true
                    }
                }
                if (!remove && !isZoneActive(RuleActions.getZoneCheckInOutLabel(rule))) {
                    remove = true
                }
                if (remove) {
                    iterator.remove()
                }
            }
            // The result is false only when every rule of that first zone was removed.
            if (rules.size <= 0) {
                result = false
            }
        }
        return result
    }

    /**
     * Evaluation runs on the single-thread dispatcher, and the launched coroutine becomes the job
     * that shutdown cancels.
     */
    override fun onLocationUpdate(location: Location) {
        this.job = launch(dispatcher) {
            locationUpdate(this@EvaluationEngine, location)
        }
    }

    /**
     * Runs on the caller's thread rather than the evaluation dispatcher, and blocks while a rule
     * rebuild holds the latch.
     */
    override fun onReadingsDetected(hitBeacons: Collection<BeaconSensorReading>, location: Location) {
        SessionLog.log("EE onBeaconsDiscovered(): hB= " + hitBeacons.size, context, true, true)

        // Updating lastLocationUpdate here also changes what the bearing and speed providers
        // report to filters.
        lastLocationUpdate = FilteredLocation(location)
        this.evaluateBeaconHits(hitBeacons, lastLocationUpdate, Instant.now().toEpochMilli(), true)
    }

    override fun onReadingsExited(
        lostBeacons: Collection<BeaconSensorReading>,
        location: Location
    ) {
        // No dispatcher is given, so this runs on Dispatchers.Default within the engine's Job.
        launch {
            this@EvaluationEngine.processLostBeacons(lostBeacons, location, eventsPersistence)
        }
    }

    /**
     * Returns the first ZoneInfo whose zoneId matches, or null when none does.
     */
    fun findRuleByZone(id: String): ZoneInfo? {
        return zoneInfos.firstOrNull { it.zoneId == id }
    }

    /**
     * Asks CheckoutEngine which checked-in rules should check out at this location. Each returned
     * rule is then processed in turn on the IO dispatcher with a new expiry time.
     */
    suspend fun verifyCheckOut(location: FilteredLocation, useCheckOutZones: Boolean, eventsPersistence: PendingEventDao): ArrayList<Rule> {
        val details = stateStore.verifyCheckOut(location, useCheckOutZones, eventsPersistence)
        val currentTime = Instant.now().toEpochMilli()
        // When nothing checks out, the fence-change tracker is not reset.
        if (details.isEmpty()) {
            return details
        }
        for (rule in details) {
            // The check-in/out value is treated as seconds. Example: 120 gives an expiry of now
            // plus 120000 ms.
            val nextExpiry = currentTime + 1000 * RuleActions.getZoneCheckInOutValue(rule)
            withContext(Dispatchers.IO) {
                verifyCheckOutCoroutine(this@EvaluationEngine, rule, nextExpiry.toLong())
            }
        }
        zoneManager.reset()
        return details
    }

    /**
     * Same flow as verifyCheckOut, but driven by beacons that were lost. The fence-change tracker
     * is reset even when no rule is returned.
     */
    suspend fun processLostBeacons(hitBeacons: Collection<BeaconSensorReading>, location: Location, eventsPersistence: PendingEventDao): ArrayList<Rule> {
        val rules = stateStore.onBeaconsLost(hitBeacons, location, eventsPersistence)
        val currentTime = Instant.now().toEpochMilli()
        for (rule in rules) {
            val nextExpiry = currentTime + 1000 * RuleActions.getZoneCheckInOutValue(rule)
            withContext(Dispatchers.IO) {
                processLostBeaconsCoroutine(this@EvaluationEngine, rule, nextExpiry.toLong())
            }
        }
        zoneManager.reset()
        return rules
    }

    /**
     * Main location path. It chooses which fence checks the fix's accuracy allows, collects hit
     * geometries nearest first, sets triggeredFences, groups the hits by zone, and passes the
     * groups to processSpatialRuleSets. It returns the rules that triggered.
     */
    fun evaluateRuleSet(location: FilteredLocation, isLocal: Boolean): ArrayList<Rule> {
        val logger = if (context != null) MessageLogger(context) else null
        this.latch.await()
        // A cancelled evaluation job makes this return an empty list without touching any state.
        if (job?.isCancelled == true) {
            return ArrayList()
        }
        lastUpdateTime = location.time
        // Expired suppression entries are removed first, so a zone whose window ended can fire on
        // this same update.
        expireZones(location.time)
        var hitGeometries: MutableCollection<Geometry> = HashSet()

        val triggeringOnGpsAccuracyThreshold = triggeringOnGpsAccuracyThreshold()
        // Requires a non-null context, because remote config comes from PointEngine.
        val isAutomotive = PointEngine.getInstance(context!!).remoteConfig.useCaseType == TravelMode.AUTOMOTIVE
        val accuracyWiFiRange = AccuracyRange.of(0L, accuracyWiFiThreshold().toLong())
        // Non-automotive mode triggers within the Wi-Fi threshold. Automotive mode allows the GPS
        // threshold plus 10 m. Example: GPS threshold 30 gives a range of 0 to 40, so accuracy 35
        // counts as exact.
        val triggeringRange = if (!isAutomotive) {
            accuracyWiFiRange
        } else {
            AccuracyRange.of(0L, (triggeringOnGpsAccuracyThreshold + 10).toLong())
        }

        if (triggeringRange.contains(location.accuracy.toLong())) {
            exactLocationTime = location.time
        }
        // first clear out non relevant history
        recentLocations = recentLocations.filter {
            // 1. if beyond 20 second range
            // 2. if too different from current location
            !(location.time - it.time > 20000.0) && (isAutomotive || !(it.distanceTo(location) > 100.0))
        }

        // bit 1: check high accuracy fences along the recent movement, bit 2: check them at the current point only
        var fencesToCheck = if (triggeringRange.contains(location.accuracy.toLong())) 5 else 0

        // A fix outside the triggering range can still request a point-only check, but only when a
        // high-power update was made. Automotive mode also needs 20 s to have passed since that
        // request or the last exact fix, and the accuracy must be inside the Wi-Fi range.
        if (fencesToCheck == 0 && context != null) {
            val lastHighRequest = GeoTriggerEngine.getInstance(context).getLastUpdateTime(PowerLevel.HIGH)
            if (lastHighRequest > 0L &&
                (location.time - maxOf(lastHighRequest, exactLocationTime) > 20000.0 || !isAutomotive) &&
                accuracyWiFiRange.contains(location.accuracy.toLong())
            ) {
                // 6 sets bit 2 for the point check. Bit 1 stays off, so recentLocations is neither
                // used nor updated on this pass.
                fencesToCheck = fencesToCheck or 6
            }
        }
        // When no rule applied, 4 is set, so neither high-accuracy check runs and only
        // low-accuracy fences are searched below.
        if (fencesToCheck == 0) {
            fencesToCheck = fencesToCheck or 4
        }

        val currentPoint = location.point

        if ((fencesToCheck and 1) > 0) {
            // With no history, only the current point is tested. Otherwise segments from each
            // recent location to the current point are tested, which catches a fence crossed
            // between two fixes.
            if (recentLocations.isEmpty()) {
                SessionLog.log("Checking high with point: " + currentPoint, context, true, true)
                hitGeometries = (highAccuracyFences.findIntersecting(currentPoint, logger)
                    ?: HashSet<Geometry>()) as MutableCollection<Geometry>
            } else {
                // The search is narrowed to fences within the farthest recent location's distance
                // before any segment is intersected.
                val fenceGeometriesToCheck = GeometryCollection(metrics)
                val maxDist = recentLocations.map { it.distanceTo(location) }.maxOrNull() ?: 0.0
                val searchArea = Circle(currentPoint, maxDist)

                highAccuracyFences.findIntersecting(searchArea, logger)?.let {
                    fenceGeometriesToCheck.addAllGeometries(it)
                }
                SessionLog.log("Fences to check for RPA: " + fenceGeometriesToCheck.size(), context, true, true)
                if (fenceGeometriesToCheck.size() > 0) {
                    val lineStrings = recentLocations.map { lastPoint ->
                        SessionLog.log(
                            "Checking high with line: " + lastPoint.point + " -> " + currentPoint, context,
                            true, true
                        )
                        LineString(arrayListOf(lastPoint.point, currentPoint))
                    }
                    // A fence hit by several segments is added once; fences already in
                    // hitGeometries are skipped.
                    val newFenceList = lineStrings.flatMap {
                        fenceGeometriesToCheck.findIntersecting(it, logger) ?: emptyList()
                    }.filter { fence -> !hitGeometries.contains(fence) }
                    hitGeometries.addAll(newFenceList)
                }
            }
            // keep only near, distinct locations and remember the current one
            recentLocations =
                recentLocations.filter { it.distanceTo(location) < 5.0 && it.distanceTo(location) > 0.0 }
                    .filter { !it.isSameLocation(location) } + location
        }

        // Bits 1 and 2 are never both set, so this point check does not overwrite results from the
        // movement check.
        if ((fencesToCheck and 2) > 0) {
            SessionLog.log(
                "checking wifi",
                context,
                true,
                true
            )
            hitGeometries = (highAccuracyFences.findIntersecting(currentPoint, logger)
                ?: HashSet<Geometry>()) as MutableCollection<Geometry>
        }

        SessionLog.log(
            "checking low",
            context,
            true,
            true
        )
        // Low-accuracy fences must contain the whole accuracy circle. Example: accuracy 50 needs a
        // fence that contains a 50 m circle around the point.
        val searchArea = Circle(currentPoint, location.accuracy.toDouble())
        val lowEnd = lowAccuracyFences.findContaining(searchArea)
        SessionLog.log(
            "EE evaluateRuleSet(): fTC=" + fencesToCheck + " hitGeometriesHigh=" + hitGeometries.size +
                    " hitGeometriesLow=" + lowEnd?.size, context, true, true
        )
        if (lowEnd != null) {
            hitGeometries.addAll(lowEnd)
        }

        // Distances here come from calculateDistance, which awaits the latch and sets
        // lastUpdateTime again to the same location time.
        val orderedHitGeometries = sortGeometriesByDistance(location, hitGeometries)
        // This must run before buildFenceSpatialRuleSets. Rule filters read triggeredFences through
        // FenceCriterionProviderHolder, so building triggers first would evaluate FenceFilters
        // against the previous update's fences.
        collectFencesForGeometries(orderedHitGeometries)
        return processSpatialRuleSets(buildFenceSpatialRuleSets(orderedHitGeometries, true), location.time, location, isLocal)
    }

    /**
     * Beacon counterpart of evaluateRuleSet. hitBeacons is set before rule sets are built so
     * BeaconFilters judge the current readings. The given time is used for expiry, filters and
     * suppression length.
     */
    fun evaluateBeaconHits(
        hitBeaconReadings: Collection<BeaconSensorReading>,
        location: FilteredLocation,
        now: Long,
        isLocal: Boolean
    ): ArrayList<Rule> {
        // Blocks while setRuleSet or shutdown holds the latch.
        this.latch.await()
        this.lastUpdateTime = now
        expireZones(now)
        setHitBeacons(hitBeaconReadings)
        return processSpatialRuleSets(buildBeaconSpatialRuleSets(hitBeaconReadings), now, location, isLocal)
    }

    /**
     * Returns the rule beacons whose geometry lies near the location. The search radius is the
     * larger of the configured distance and accuracy times the coefficient, plus the accuracy.
     * Example: accuracy 20, coefficient 2, distance 50 gives 50 + 20 = a 70 m circle.
     */
    fun findNearbyBeacons(locationUpdate: FilteredLocation): HashSet<Beacon> {
        this.latch.await()
        val nearestBeacons = hashSetOf<Beacon>()
        val logger = if (context != null) MessageLogger(context) else null

        val accuracyRadius = locationUpdate.accuracy * beaconSearchRadiusMultiplier()
        val minimumRadius = beaconSearchRadius()
        val point = locationUpdate.point
        val radius = if (minimumRadius > accuracyRadius) minimumRadius else accuracyRadius
        val searchGeometry = Circle(point, locationUpdate.accuracy + radius)

        //Remove any expired zones
        expireZones(locationUpdate.time)

        // The returned geometries are matched back to Beacon objects by scanning every rule's
        // beacon filters and comparing geometry with ==.
        val beaconGeometries = beaconFences.findIntersecting(searchGeometry, logger)

        if (beaconGeometries != null) {
            for (beaconGeometry in beaconGeometries) {
                for (rule in ruleSet) {
                    for (filter in RuleActions.getFenceFilters(rule)) {
                        if (filter is BeaconFilter) {
                            val beacon = filter.beacon
                            if (beacon.geometry == beaconGeometry) {
                                nearestBeacons.add(beacon)
                            }
                        }
                    }
                }
            }
        }

        return nearestBeacons
    }

    // returns a set where the closest geometry is listed first
    fun sortGeometriesByDistance(
        location: FilteredLocation,
        hitGeometries: Collection<Geometry>
    ): LinkedHashSet<Geometry> {
        // Empty and single-element inputs skip the distance work.
        if (hitGeometries.isEmpty()) {
            return LinkedHashSet<Geometry>()
        } else if (hitGeometries.size == 1) {
            return LinkedHashSet<Geometry>(hitGeometries)
        }
        // Keys are geometries, so geometries equal under equals collapse into one entry before
        // sorting.
        val md = HashMap<Geometry, Double>()
        for (cg in hitGeometries) {
            // When no high-accuracy fences exist, every distance is -1.0, so the order among equal
            // values follows the HashMap's iteration order.
            val distance = calculateDistance(location, cg)
            md[cg] = distance
            SessionLog.log(" geometry: $cg", context, true, true)
            SessionLog.log(" distance: $distance", context, true, true)
        }

        // Sorted ascending, so the nearest geometry comes first in the LinkedHashSet that is
        // returned.
        val ordered = md.entries.sortedBy { e ->
            e.value
        }
        return LinkedHashSet<Geometry>(ordered.map {
            it.key
        })
    }

    /**
     * Hands stored pending events to CheckoutEngine, using IO as the default dispatcher.
     */
    fun processPendingEvents(
        eventsPersistence: PendingEventDao,
        context: Context?,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        stateStore.setUpPendingFenceEvents(eventsPersistence, context, dispatcher)
    }

    /**
     * Suppresses a zone until nextExpiry. The entry is persisted when a context exists and is
     * always kept in rulesMap, even if storing it throws EngineException.
     */
    internal fun addZoneForMrt(ruleId: String, nextExpiry: Long) {
        try {
            context?.run {
                LocalDataStore.getInstance(this).insertMrtZone(ruleId, nextExpiry)
            }
        } catch (ex: EngineException) {
            SessionLog.log("Crash addZoneForMRT: ${ex.message}", context, true, true)
        }

        SessionLog.log("Adding zone ${ruleId} for MRT. Expires at ${Instant.ofEpochMilli(nextExpiry)}", context, true, true)
        // A second call for the same zone replaces the earlier expiry.
        rulesMap[ruleId] = nextExpiry
    }

    /**
     * Adds each fence geometry and each beacon of a rule to ruleIndex. Geometries and beacons
     * shared by several rules map to all of them.
     */
    private fun indexRuleGeometries(fenceFilters: Set<RuleFilter2>, rule: Rule) {

        for (filter in fenceFilters) {
            when (filter) {
                is FenceFilter -> {
                    val geometry = filter.fence.geometry
                    ruleIndex.add(geometry, rule)
                }
                is BeaconFilter -> {
                    val beacon = filter.beacon
                    ruleIndex.add(beacon, rule)
                }
            }
        }
    }

    /**
     * Strips BeaconFilters from a rule's filter tree in place. Nested composite and
     * percentage-crossed filters are visited recursively; any other filter type is left unchanged.
     */
    private fun removeBeaconFilters(filter: RuleFilter?) {
        when (filter) {
            is CompositeFilter -> {
                // The child list is removed from through its iterator, which relies on the filters
                // collection being mutable.
                val iterator = filter.filters.iterator() as MutableIterator<RuleFilter>
                /*
                * Iterate through the filters and delete the beacon filter
                * */
                while (iterator.hasNext()) {
                    val nextFilter = iterator.next()
                    when (nextFilter) {
                        is BeaconFilter -> {
                            iterator.remove()
                        }
                        is CompositeFilter -> {
                            removeBeaconFilters(nextFilter)
                        }
                        is PercentageCrossedFilter -> {
                            removeBeaconFilters(nextFilter)
                        }
                    }
                }
            }
            is PercentageCrossedFilter -> {
                (filter.filters as MutableList).removeAll { it is BeaconFilter }
            }
        }
    }

    /**
     * Rebuilds triggeredFences from scratch in the given hit order. A fence is added only when its
     * geometry is the very same object (===) as the hit geometry.
     */
    private fun collectFencesForGeometries(orderedHitGeometries: Collection<Geometry>) {
        triggeredFences = LinkedHashSet()
        for (currentGeometry in orderedHitGeometries) {
            val rules = ruleIndex.get(currentGeometry)
            for (rule in rules) {
                for (filter in RuleActions.getFenceFilters(rule)) {
                    if (filter is FenceFilter) {
                        if (filter.fence.geometry === currentGeometry) {
                            triggeredFences.add(filter.fence)
                        }
                    }
                }
            }
        }
    }

    /**
     * A zone is suppressed while it has an expiry entry or is not active. Unknown zone ids count
     * as inactive, so they are suppressed too. Waits for the latch first.
     */
    private fun isZoneSuppressed(zoneId: String): Boolean {
        this.latch.await()
        return rulesMap.containsKey(zoneId) || !isZoneActive(zoneId)
    }

    private fun isZoneActive(zoneId: String): Boolean {
        val zone = findRuleByZone(zoneId)
        zone?.run {
            return zone.enabled
        }
        return false
    }

    /**
     * Changes the in-memory zone when it exists and resets the fence-change tracker. The disabled
     * state is persisted even for an id that no current zone has, so setRuleSet applies it once
     * that zone appears.
     */
    fun setZoneDisabledByApplication(zoneId: String, isDisabled: Boolean) {
        val zone = zoneInfos.firstOrNull { it.zoneId == zoneId }
        if (zone != null) {
            if (isDisabled) {
                zone.disable()
            } else {
                zone.enable()
            }
            zoneManager.reset()
        }
        if (context != null) {
            try {
                if (isDisabled) {
                    LocalDataStore.getInstance(context).addDisabledZone(zoneId)
                } else {
                    LocalDataStore.getInstance(context).removeDisabledZone(zoneId)
                }
            } catch (ex: EngineException) {
                Log.e(LogTag.getTag(), "setZoneDisableByApplication(): $ex")
            }
        }
    }

    /**
     * Returns the live set, so later changes by setRuleSet show through an earlier reference until
     * the field is replaced.
     */
    fun getRuleSet(): Set<Rule> {
        return ruleSet
    }

    /**
     * Returns the live concurrent map; entries appear and vanish as zones fire and expire.
     */
    fun getRulesMap(): Map<String, Long> {
        return rulesMap
    }

    fun isFilterEnabled(): Boolean {
        return hasBeaconRules
    }

    /**
     * A copy is stored so later changes to the caller's collection do not change what
     * BeaconFilters see.
     */
    private fun setHitBeacons(hitBeaconReadings: Collection<BeaconSensorReading>) {
        hitBeacons = HashSet(hitBeaconReadings)
    }

    /**
     * This getter and the three below read remote config on each call and require a non-null
     * context.
     */
    private fun beaconSearchRadiusMultiplier(): Double {
        return PointEngine.getInstance(context!!).remoteConfig.beaconActivationCoefficient
    }

    private fun beaconSearchRadius(): Double {
        return PointEngine.getInstance(context!!).remoteConfig.beaconActivationDistance
    }

    private fun triggeringOnGpsAccuracyThreshold(): Double {
        return PointEngine.getInstance(context!!).remoteConfig.triggeringOnGpsAccuracyThreshold
    }

    private fun accuracyWiFiThreshold(): Double {
        return PointEngine.getInstance(context!!).remoteConfig.triggeringOnWifiAccuracyThreshold
    }

    /**
     * Removes every entry whose expiry is at or before millis. Example: expiry 1000 and millis
     * 1000 removes it. Removing while iterating is allowed by ConcurrentHashMap's weakly
     * consistent iterator. The persisted copy is removed as well.
     */
    private fun expireZones(millis: Long) {
        for (entry in rulesMap.entries) {
            val key = entry.key
            val expiryTime: Long = entry.value
            if (millis >= expiryTime) {
                rulesMap.remove(key)
                LocalDataStore.getInstance(context).removeMrtZone(key)
            }
        }
    }

    /**
     * Synchronized, so beacon and location paths never process triggers at the same time. Each
     * non-suppressed zone group has its actions gathered, may be registered for checkout, is fired
     * when local, and always gets a suppression expiry. Any throwable ends the loop, and the rules
     * collected so far are returned.
     */
    @Synchronized
    private fun processSpatialRuleSets(triggers: Collection<SpatialRuleSet>, now: Long, location: FilteredLocation, isLocal: Boolean): ArrayList<Rule> {
        val rulesTriggered = ArrayList<Rule>()
        try {
            for (trigger in triggers) {
                // Suppression and checkout settings come from the group's first rule only.
                val rule = trigger.getRules().first()
                if (isZoneSuppressed(RuleActions.getZoneCheckInOutLabel(rule))) {
                    continue
                }
                // Actions from all rules in the group are merged into a HashSet, so equal actions
                // run once.
                val actions = HashSet<RuleAction>()
                for (rule1 in trigger.getRules()) {
                    SessionLog.log("rule triggered " + rule1.name, context, true, true)
                    rulesTriggered.add(rule1)
                    actions.addAll(rule1.actions)
                }
                if (actions.size > 0) {
                    // The group's first filter decides which fence or beacon the entry reports.
                    val filter = trigger.getFilters().first()
                    val spatialObject = filter.spatialObject
                    var hasNewEventId = false
                    // When checkout is active, the trigger goes to CheckoutEngine. LineString
                    // fences are skipped, so they fire without a checkout event id.
                    val checkoutActiveDuring = RuleActions.getZoneCheckInOutFlag(rule)
                    if (checkoutActiveDuring) {
                        if (spatialObject is Fence) {
                            // only support polys currently
                            if (spatialObject.geometry !is LineString) {
                                stateStore.addCheckoutFence(trigger)
                                hasNewEventId = true
                            }
                        } else if (spatialObject is Beacon) {
                            stateStore.addCheckoutBeacon(trigger)
                            hasNewEventId = true
                        }
                    }

                    // Remote evaluations with isLocal false still record suppression and reset the
                    // tracker, but fire nothing.
                    if (isLocal) {
                        fireActions(rule, actions, spatialObject, filter, hasNewEventId, location)
                    }

                    // Checkout zones are suppressed for 24 hours (86400000 ms). Others are
                    // suppressed for the check-in/out value in seconds. Example: 300 gives now
                    // plus 300000 ms.
                    val checkOutAtMillis = (if (checkoutActiveDuring) 86400000L
                    else (1000L * RuleActions.getZoneCheckInOutValue(rule)).toLong()) + now
                    addZoneForMrt(RuleActions.getZoneCheckInOutLabel(rule), checkOutAtMillis)
                    zoneManager.reset()
                }
            }
        } catch (ex: Throwable) {
            reportCrash(context, ex)
        }
        return rulesTriggered
    }

    // group beacon hits by zone
    private fun buildBeaconSpatialRuleSets(hitBeaconReadings: Collection<BeaconSensorReading>): ArrayList<SpatialRuleSet> {
        // One group per zone id. The group is named after the first beacon that created it, and
        // later beacons of the same zone add their filters and rules to it.
        val zoneTriggerIndex = HashMap<String, SpatialRuleSet>()
        for (bR in hitBeaconReadings) {
            val rules = ruleIndex.get(bR.beacon)

            for (rule in rules) {
                for (filter in RuleActions.getFenceFilters(rule)) {
                    if (filter is BeaconFilter) {
                        // make sure that filters pass
                        if (filter.beacon == bR.beacon && rule.filter.evaluate(context)) {
                            val zoneId = RuleActions.getZoneCheckInOutLabel(rule)
                            val zonetrig: SpatialRuleSet = zoneTriggerIndex[zoneId] ?: SpatialRuleSet(filter.beacon.id)
                            zonetrig.addFilter(filter)
                            zonetrig.addRule(rule)
                            zonetrig.addSpatialObject(filter.spatialObject)
                            zoneTriggerIndex[zoneId] = zonetrig
                        }
                    }
                }
            }
        }
        // The returned order follows the HashMap, not the order of the readings.
        return ArrayList<SpatialRuleSet>(zoneTriggerIndex.values)
    }

    // converts hit geometries into SpatialRuleSets, one per zone
    private fun buildFenceSpatialRuleSets(
        hitGeometries: Collection<Geometry>,
        filterFences: Boolean
    ): ArrayList<SpatialRuleSet> {
        // Groups hit fence geometries by zone id, matching filters to geometries by identity. The
        // group is named after the first fence that opened it. Its order follows the HashMap, not
        // the distance order of the input.
        val zoneTriggerIndex = HashMap<String, SpatialRuleSet>()
        for (currentGeometry in hitGeometries) {
            val rules = ruleIndex.get(currentGeometry)
            for (rule in rules) {
                for (filter in RuleActions.getFenceFilters(rule)) {
                    if (filter is FenceFilter) {
                        // make sure that filters pass
                        if (filter.fence.geometry === currentGeometry &&
                            (!filterFences || rule.filter.evaluate(context))
                        ) {
                            // Each rule and filter is added to the zone's group. A rule that
                            // matches several hit geometries in a zone is added once per match.
                            val zoneId = RuleActions.getZoneCheckInOutLabel(rule)
                            val zonetrig = zoneTriggerIndex[zoneId] ?: SpatialRuleSet(filter.fence.id)
                            zonetrig.addFilter(filter)
                            zonetrig.addRule(rule)
                            zonetrig.addSpatialObject(filter.spatialObject)

                            zoneTriggerIndex[zoneId] = zonetrig
                        }
                    }
                }
            }
        }
        return ArrayList<SpatialRuleSet>(zoneTriggerIndex.values)
    }

    /**
     * Returns a copy, so a filter holding the set is not affected when the next update replaces
     * triggeredFences.
     */
    private inner class FenceCriterionProviderHolder : CriterionProvider<Set<Fence>> {
        override fun getCriterion(): Set<Fence> {
            return triggeredFences.toSet()
        }
    }

    /**
     * Returns a new Date each call, built from the time of the update being evaluated.
     */
    private inner class TimeCriterionHolder : CriterionProvider<Date> {
        override fun getCriterion(): Date {
            return Date(lastUpdateTime)
        }
    }

    /**
     * Returns the stored set itself. setHitBeacons replaces it rather than changing it, so readers
     * keep a consistent view.
     */
    private inner class BeaconCriterionProviderHolder : CriterionProvider<Set<BeaconSensorReading>> {
        override fun getCriterion(): Set<BeaconSensorReading> {
            return hitBeacons
        }
    }

    /**
     * This holder and SpeedCriterionHolder read lastLocationUpdate, which is lateinit. It must be
     * assigned before any bearing or speed filter is evaluated.
     */
    private inner class BearingCriterionHolder : CriterionProvider<Double> {
        override fun getCriterion(): Double {
            return lastLocationUpdate.bearing.toDouble()
        }
    }

    private inner class SpeedCriterionHolder : CriterionProvider<Double> {
        override fun getCriterion(): Double {
            return lastLocationUpdate.speed.toDouble()
        }
    }
}
