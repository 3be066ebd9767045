/*
 * ZoneReceiver and the test's EventListener both append to one static, concurrent list, so each
 * test checks a single log of strings. startWithRulesAt initializes, adds the listener, runs the
 * foreground service and sends a first fix so the rules download. Tests then send fixes timed
 * after t0, drive the Bluetooth LE scanner or the main looper's clock, and check the log, the
 * stub's received notifications, local notifications, started activities and the database's
 * pending-event tables.
 */
package au.com.melmeren.point.net.engine

import android.Manifest
import android.app.NotificationManager
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Looper
import androidx.core.app.NotificationCompat
import au.com.melmeren.application.model.Proximity
import au.com.melmeren.point.EventListener
import au.com.melmeren.point.beacon.BlueDotBLEService
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.ruleEngine.model.filter.RuleFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CalendarDateRangeFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CompositeFilter
import au.com.melmeren.ruleEngine.model.filter.impl.TimeOfDayRangeFilter
import au.com.melmeren.schedule.model.range.CalendarDateRange
import au.com.melmeren.schedule.model.range.TimeOfDayRange
import au.com.melmeren.schedule.model.value.CalendarDate
import au.com.melmeren.schedule.model.value.TimeOfDay
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.Duration
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An app's zone receiver, declared as an app declares it in its manifest; it keeps what it hears. */
class ZoneReceiver : GeoTriggerReceiver() {
    /**
     * Names are sorted so the logged string does not depend on the order the zones arrive in.
     */
    override fun onZoneInfo(zoneInfos: List<ZoneInfo>, context: Context) { heard.add("receiver zones ${zoneInfos.map { it.zoneName }.sortedBy { it }}") }
    override fun onZoneEntry(zoneInfo: ZoneEntryEvent, context: Context) { heard.add("receiver entry ${zoneInfo.zoneInfo.zoneName} ${zoneInfo.fenceInfo.name}") }
    override fun onZoneExit(zoneInfo: ZoneExitEvent, context: Context) { heard.add("receiver exit ${zoneInfo.zoneInfo.zoneName} ${zoneInfo.fenceInfo.name} dwell ${zoneInfo.dwellTime}") }
    /**
     * A copy-on-write list, so appends from other threads while a test iterates it raise no
     * ConcurrentModificationException. It is static and outlives each test, so setUp clears it.
     */
    companion object { val heard = CopyOnWriteArrayList<String>() }
}

/**
 * Zone entry and exit of fences and beacons, rule actions and the user-tracking switch, through PointSdk and
 * GeoTriggering against the backend stand-in (stubs/geo/geo-backend.json). Fixes arrive as Play services hands
 * them to LocationUpdatesReceiver, beacon sightings through Robolectric's Bluetooth LE scanner.
 */
@RunWith(RobolectricTestRunner::class)
class GeoZonesTest : GeoSdkTest() {
    override val data: JsonObject = JsonParser.parseString(File("stubs/geo/geo-backend.json").readText()).asJsonObject
    private val harbourZone = "c41e2d7a-6b3f-4f8e-a1d2-5e9b7c3a0f14"
    private val stationZone = "f27b9c4e-3a1d-4c6b-8e5f-9d0a2b7c4e63"
    private val doorZone = "4f3e2d1c-0b9a-4877-a665-5443a2b1c083"
    private val beaconId = "b1e2a3c4-d5f6-4a7b-8c9d-0e1f2a3b4c94"
    /**
     * Wall-clock time when the test instance is built; every fix time is an offset from it.
     */
    private val t0 = System.currentTimeMillis()
    private val heard = ZoneReceiver.heard
    /**
     * The strings log onSessionError as a beacon exit and onStatus as a fence exit, with their Int
     * argument as the dwell; the tests match these exact labels.
     */
    private val listener = object : EventListener {
        override fun onProximityUpdate(beaconInfo: BeaconInfo, zoneInfo: ZoneInfo, locationInfo: LocationInfo?, proximity: Proximity?,
                                       customMetaData: Map<String, String>?, testMode: Boolean) {
            heard.add("listener beacon entry ${zoneInfo.zoneName} ${beaconInfo.id} $proximity $customMetaData")
        }
        override fun onSessionError(beaconInfo: BeaconInfo, zoneInfo: ZoneInfo?, errorCode: Int, customMetaData: Map<String, String>?) {
            heard.add("listener beacon exit ${zoneInfo?.zoneName} ${beaconInfo.id} $customMetaData dwell $errorCode")
        }
        override fun onStatus(fenceInfo: FenceInfo, zoneInfo: ZoneInfo?, event: Int, customMetaData: Map<String, String>?) {
            heard.add("listener exit ${zoneInfo?.zoneName} ${fenceInfo.name} dwell $event")
        }
        override fun onEvent(fenceInfo: FenceInfo, zoneInfo: ZoneInfo, locationInfo: LocationInfo?, customMetaData: Map<String, String>?,
                             testMode: Boolean) {
            heard.add("listener entry ${zoneInfo.zoneName} ${fenceInfo.name} $customMetaData")
        }
    }

    @Before
    fun setUp() {
        // The companion list keeps entries across test instances, so it is emptied before each
        // test.
        heard.clear()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.POST_NOTIFICATIONS)
        // The app's manifest receiver: the package manager lists it and Android delivers to it.
        val receiver = ComponentName(app, ZoneReceiver::class.java)
        // The receiver is listed in the package manager with the action's filter and also
        // registered at runtime. Both instances append to heard, and tests match with `in`, so
        // duplicates do no harm.
        shadowOf(app.packageManager).addReceiverIfNotPresent(receiver)
        shadowOf(app.packageManager).addIntentFilterForReceiver(receiver, IntentFilter("io.bluedot.point.GEOTRIGGER"))
        app.registerReceiver(ZoneReceiver(), IntentFilter("io.bluedot.point.GEOTRIGGER"), Context.RECEIVER_NOT_EXPORTED)
    }

    @Test
    fun aFixInsideAFenceFiresTheRulesActions() {
        startWithRulesAt(-33.8568, 151.2153)
        // The map text is the rule's custom data as the listener receives it.
        waitFor { "listener entry Harbour Store Harbour Store {offer=coffee}" in heard }
        waitFor { "receiver entry Harbour Store Harbour Store" in heard }
        // Without Bluetooth LE the beacon zone is left out.
        waitFor { "receiver zones [Central Station, Harbour Store]" in heard }
        // Only the two fence zones count without Bluetooth LE.
        assertEquals(2, sdk.getGeoZones().size)
        val entry = awaitNotification("fenceEntered")
        assertEquals(harbourZone, entry.getAsJsonObject("zoneInfo").get("id").asString)
        assertEquals("entry", entry.get("notificationType").asString)
        // The message action shows a local notification.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The local notification is found by its title, the zone's name.
        waitFor { notifications.allNotifications.any { it.extras.getString(NotificationCompat.EXTRA_TITLE) == "Harbour Store" } }
        // The station's URL action opens its page.
        sendFix(-33.8830, 151.2060, t0 + 5_000)
        waitFor { "listener entry Central Station Central Station {}" in heard }
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://transport.example/timetable", opened.dataString)
    }

    @Test
    fun aFixOutsideAZoneWithCheckoutGivesItsExitOnceTheCheckoutTimeHasPassedAlsoAfterARestart() {
        startWithRulesAt(-33.8568, 151.2153)
        awaitNotification("fenceEntered")
        // The entry must be stored as a pending fence event before the checkout steps start.
        waitFor { runBlocking { RainbowNotificationsDb.getInstance(app).getDao().getPendingFenceEvents() }.isNotEmpty() }
        // Fixes 470 m away, past the checkout distance (100 m) but within the checkout time (60 s) of the last check,
        // give no exit; the station's entry after them is heard, so they have been evaluated.
        sendFix(-33.8610, 151.2153, t0 + 10_000)
        // The second fix is 10 s after the first, still inside the checkout time.
        sendFix(-33.8610, 151.2153, t0 + 20_000)
        // A station fix as a marker: once its entry is heard, the two harbour fixes before it have
        // been evaluated.
        sendFix(-33.8830, 151.2060, t0 + 30_000)
        waitFor { "listener entry Central Station Central Station {}" in heard }
        assertFalse(heard.any { it.contains("exit") })
        // Geotriggering stops and starts again: the engines are new and the pending checkout is loaded back.
        var stopped = false
        // Stops geotriggering. The stop reaches the service as a second command with start id 2,
        // and the callback sets stopped.
        GeoTriggering.removeStatusListener(app) { stopped = true }
        Robolectric.buildService(BlueDotPointService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 2)
        waitFor { stopped }
        // A stop lets go of the app's listener: the app adds it again when it starts again.
        sdk.addTempoListener(listener)
        // New engines must load the harbour's pending checkout from the database, since the entry
        // happened before the stop.
        startService()
        // Fixes 470 m away, each past the checkout time, until the fence has been missed twice.
        var time = t0 + 100_000
        // The condition itself sends a fix, 70 s after the last, past the 60 s checkout time. The
        // loop repeats every pass until the exit is heard, bounded by waitFor's 30 s limit.
        waitFor { sendFix(-33.8610, 151.2153, time); time += 70_000; "listener exit Harbour Store Harbour Store dwell 0" in heard }
        waitFor { "receiver exit Harbour Store Harbour Store dwell 0" in heard }
        val exit = awaitNotification("fenceExited")
        assertEquals("exit", exit.get("notificationType").asString)
        assertEquals(harbourZone, exit.getAsJsonObject("zoneInfo").get("id").asString)
        val exited = exit.getAsJsonArray("triggerEvents").map { it.asJsonObject }.single { it.get("eventType").asString == "fenceExited" }
        // The exit's trigger event carries a distance at least the 100 m checkout distance.
        assertTrue(exited.get("distance").asDouble >= 100.0)
        // Once exited, the zone leaves no pending fence event behind.
        assertTrue(runBlocking { RainbowNotificationsDb.getInstance(app).getDao().getPendingFenceEvents() }.isEmpty())
    }

    @Test
    fun aBeaconSightingGivesItsEntryAndItsLossTheExit() {
        // With the Bluetooth LE feature and an enabled adapter, the beacon zone joins the listed
        // zones.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        // Android binds the SDK's BLE service when the engine asks for it.
        val ble = Robolectric.setupService(BlueDotBLEService::class.java)
        // Binding to the BLE service component hands back this service's binder, so the engine
        // talks to the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BlueDotBLEService::class.java), ble.onBind(null))
        startWithRulesAt(-33.8700, 151.2100)
        // Three zones now, the beacon zone included, unlike the two without Bluetooth LE.
        waitFor { "receiver zones [Central Station, Harbour Store, Store door]" in heard }
        // A fix near the beacon puts it on the scan; the scanner sees it with a Near signal.
        sendFix(-33.8611, 151.2091, t0 + 5_000)
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        waitFor { scanner.activeScans.isNotEmpty() }
        // A sighting of one device with no scan record, an RSSI of -65 and timestamp 0, sent to
        // every registered scan callback.
        val sighting = ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"), null, -65, 0)
        scanner.scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, sighting) }
        // Moves the main looper on by the discovery timeout in whole seconds; the integer division
        // drops any leftover milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(BlueDotBLEService.discoveryTimeoutMs / 1000L))
        waitFor { "listener beacon entry Store door $beaconId Near {door=front}" in heard }
        assertEquals(doorZone, awaitNotification("beaconDetected").getAsJsonObject("zoneInfo").get("id").asString)
        // The detection must be stored as a pending beacon event until the loss clears it.
        waitFor { runBlocking { RainbowNotificationsDb.getInstance(app).getDao().getPendingBeaconEvents() }.isNotEmpty() }
        // Six scan windows without it: the beacon is lost.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4))
        // The looper was moved on four minutes with no new sightings, so the loss should now be
        // reported.
        waitFor { "listener beacon exit Store door $beaconId {door=front} dwell 0" in heard }
        val lost = awaitNotification("beaconLost")
        assertEquals("exit", lost.get("notificationType").asString)
        assertEquals(doorZone, lost.getAsJsonObject("zoneInfo").get("id").asString)
        // The loss notification lists both events of the visit, detection first.
        assertEquals(listOf("beaconDetected", "beaconLost"), lost.getAsJsonArray("triggerEvents").map { it.asJsonObject.get("eventType").asString })
        waitFor { runBlocking { RainbowNotificationsDb.getInstance(app).getDao().getPendingBeaconEvents() }.isEmpty() }
    }

    @Test
    fun aZoneDisabledByTheAppStaysQuietUntilEnabledAgain() {
        startWithRulesAt(-33.8700, 151.2100)
        // In this test, true keeps the station zone quiet and false brings it back.
        sdk.setUserTracking(stationZone, true)
        sendFix(-33.8830, 151.2060, t0 + 5_000)
        // A later fix in the harbour is heard, so the station fix before it has been evaluated.
        sendFix(-33.8568, 151.2153, t0 + 10_000)
        waitFor { "listener entry Harbour Store Harbour Store {offer=coffee}" in heard }
        // The station zone was silenced when its fix arrived, so its entry was never logged.
        assertFalse(heard.any { it.contains("Central Station Central Station") })
        sdk.setUserTracking(stationZone, false)
        sendFix(-33.8830, 151.2060, t0 + 15_000)
        waitFor { "listener entry Central Station Central Station {}" in heard }
        // Once enabled again, the station's entry also reaches the stub with the station zone id.
        waitFor { backend.received("/").any { it.toString().contains("fenceEntered") && it.toString().contains(stationZone) } }
    }

    @Test
    fun aFixLessAccurateThanTheThresholdTriggersNothing() {
        startWithRulesAt(-33.8700, 151.2100)
        // 80 m is worse than the remote config's triggeringOnWifiAccuracyThreshold (50 m).
        sendFix(-33.8568, 151.2153, t0 + 5_000, accuracy = 80f)
        // A station fix as a marker: once its entry is heard, the inaccurate harbour fix has been
        // evaluated.
        sendFix(-33.8830, 151.2060, t0 + 10_000)
        waitFor { "listener entry Central Station Central Station {}" in heard }
        assertFalse(heard.any { it.contains("Harbour Store Harbour Store") })
        // The stub must not hold the harbour zone id in any request, not just lack an entry event.
        assertFalse(backend.received("/").any { it.toString().contains(harbourZone) })
    }

    @Test
    fun aTimedRuleWhoseDateRangeStartsDaysLaterIsNextEvaluatedOnItsFirstDay() {
        // Local-time millis for a day and hour of the test's fixed month. clear() resets every
        // field, so minutes, seconds and millis are zero.
        fun at(day: Int, hour: Int) = Calendar.getInstance().apply { clear(); set(2030, Calendar.MARCH, day, hour, 0) }.timeInMillis
        // 09:00 to 10:00 each day from 20 to 24 March.
        val mornings = CompositeFilter(filters = listOf(TimeOfDayRangeFilter(TimeOfDayRange(TimeOfDay(9, 0, 0), 3600.0)),
            CalendarDateRangeFilter(CalendarDateRange(CalendarDate(20, 3, 2030), 5))))
        // The method is private, so reflection opens it.
        val nextEvaluationTime = FenceChangeTracker::class.java
            .getDeclaredMethod("nextEvaluationTime", Long::class.java, RuleFilter::class.java).apply { isAccessible = true }
        // Asked at noon three days before the date range's first day.
        val next = nextEvaluationTime.invoke(FenceChangeTracker.getInstance(app), at(17, 12), mornings) as Long
        // Expects midnight of the range's first day, not its 09:00 start, two and a half days
        // after the asked time. The check compares whole seconds.
        assertEquals(at(20, 0) / 1000, next / 1000)
    }

    private fun startService() {
        // Foreground start with notification id 7; the empty callback ignores the result.
        GeoTriggering.newBuilder().setNotification(NotificationCompat.Builder(app, "geo").setSmallIcon(android.R.drawable.ic_dialog_map).build())
            .setNotificationId(7).start(app) {}
        // The SDK only queues the service intent; building the service delivers the start command.
        Robolectric.buildService(BlueDotPointService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    }

    private fun startWithRulesAt(latitude: Double, longitude: Double) {
        assertNull(initialize())
        sdk.addTempoListener(listener)
        startService()
        // The first fix at t0, so later fixes need times after t0.
        sendFix(latitude, longitude, t0)
        // The rules download only once the network is up, and the zones list fills from them.
        networkComesUp()
        waitFor { sdk.getGeoZones().isNotEmpty() }
    }
}
