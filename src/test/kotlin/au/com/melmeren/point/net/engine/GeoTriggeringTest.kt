/*
 * Each test initializes the SDK, a session listener records callbacks as strings in heard, and
 * start waits for the start callback. With a notification the SDK queues a service that the test
 * runs by hand; without one the engine runs as work. Assertions then read the stub's received
 * requests, the rule_download work and the recorded strings.
 */
package au.com.melmeren.point.net.engine

import android.Manifest
import android.app.Notification
import androidx.core.app.NotificationCompat
import androidx.work.WorkInfo
import au.com.melmeren.point.GeoTriggerError
import au.com.melmeren.point.LocationPermissionError
import au.com.melmeren.point.SessionListener
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Geotriggering start and stop, location fixes and rule download, through GeoTriggering and PointSdk
 * against the backend stand-in with the example's project (stubs/geo/geo-backend.json). Android's part
 * is played as Android plays it: the started service is run, location fixes arrive as Play services
 * hands them over (an intent holding a LocationResult to LocationUpdatesReceiver), the network comes up.
 */
@RunWith(RobolectricTestRunner::class)
class GeoTriggeringTest : GeoSdkTest() {
    /**
     * A relative path, so it resolves against the working directory the tests run in.
     */
    override val data: JsonObject = JsonParser.parseString(File("stubs/geo/geo-backend.json").readText()).asJsonObject
    private val heard = mutableListOf<String>()
    private val session = object : SessionListener {
        override fun onStart() { heard.add("onStart") }
        override fun onStop() { heard.add("onStop") }
        // The error key is part of the string so tests can wait for one failure in particular.
        override fun onFailure(error: ParcelableRecord) { heard.add("onFailure ${error.key}") }
        override fun onTemposLoaded(tempos: MutableList<ZoneInfo>?) {}
    }

    @Before
    fun grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        sdk.addServiceListener(session)
    }

    @Test
    fun startWithANotificationRunsTheServiceInTheForeground() {
        assertNull(initialize())
        val notification = NotificationCompat.Builder(app, "geo").setSmallIcon(android.R.drawable.ic_dialog_map).build()
        assertNull(start(notification))
        // Without this the foreground notification would never be set, since the queued intent is
        // not run on its own.
        val service = runStartedService()
        assertSame(notification, shadowOf(service).lastForegroundNotification)
        // The 7 comes from start, which sets that id whenever a notification is given.
        assertEquals(7, shadowOf(service).lastForegroundNotificationId)
        assertTrue(GeoTriggering.isRunning())
        waitFor { "onStart" in heard }
        awaitNotification("geoTriggerStart")
    }

    @Test
    fun startWithoutANotificationRunsTheEngineAsWork() {
        assertNull(initialize())
        assertNull(start(null))
        waitFor { GeoTriggering.isRunning() && "onStart" in heard }
        assertTrue(ServiceLifecycle.isRunningWithoutService)
        // No service intent was queued, so this start went through work only.
        assertNull(shadowOf(app).nextStartedService)
        awaitNotification("geoTriggerStart")
        // The engine takes the fixes that Play services sends to its receiver.
        sendFix(-33.8568, 151.2153, 1_000)
        // The rule download waits for the network, so the /point request appears only after this.
        networkComesUp()
        waitFor { backend.received("/point").isNotEmpty() }
    }

    @Test
    fun aFixAsksForTheNearestRulesOnceAndTheZonesAreListed() {
        assertNull(initialize())
        assertNull(start(NotificationCompat.Builder(app, "geo").setSmallIcon(android.R.drawable.ic_dialog_map).build()))
        runStartedService()
        sendFix(-33.8568, 151.2153, 1_000)
        networkComesUp()
        waitFor { sdk.getGeoZones().isNotEmpty() }
        // single() also checks that the one fix led to exactly one rules request.
        val request = backend.received("/point").single()
        assertEquals(-33.8568, request.getAsJsonObject("currentDevicePosition").get("latitude").asDouble, 1e-9)
        assertEquals(151.2153, request.getAsJsonObject("currentDevicePosition").get("longitude").asDouble, 1e-9)
        assertEquals(projectId, request.getAsJsonObject("credentials").get("apiKey").asString)
        assertEquals(setOf("Harbour Store", "Central Station"), sdk.getGeoZones().map { it.zoneName }.toSet())

        // A second fix within the same rules asks for nothing new.
        waitFor { ruleDownloads().single().state == WorkInfo.State.SUCCEEDED }
        // Sent only once the first download has finished, so a second download could not overlap
        // it. The fix is 5 s later and a ten-thousandth of a degree away.
        sendFix(-33.8569, 151.2154, 6_000)
        // The stored last location reaching the second fix's time shows that fix was processed
        // before the counts are checked.
        waitFor { SdkPreferences.getInstance(app).getLastLocation().time == 6_000L }
        assertEquals(WorkInfo.State.SUCCEEDED, ruleDownloads().single().state)
        assertEquals(1, backend.received("/point").size)
    }

    @Test
    fun aRefusedRulesRequestEndsWithItsErrorCode() {
        // The stub gets a second copy of the project carrying its own apiKey property. This test
        // expects the rules request to be refused with the code in the failure key.
        backend.addProject(data.getAsJsonArray("projects")[0].asJsonObject.deepCopy().apply { addProperty("apiKey", "another key") })
        assertNull(initialize())
        assertNull(start(null))
        waitFor { GeoTriggering.isRunning() }
        sendFix(-33.8568, 151.2153, 1_000)
        networkComesUp()
        waitFor { "onFailure Rules download failed: 16" in heard }
        // The refusal must also mark the one download work as FAILED, not leave it for a retry.
        waitFor { ruleDownloads().single().state == WorkInfo.State.FAILED }
        assertTrue(sdk.getGeoZones().isEmpty())
    }

    @Test
    fun stopEndsTheSessionAndCallsTheStopCallback() {
        assertNull(initialize())
        assertNull(start(NotificationCompat.Builder(app, "geo").setSmallIcon(android.R.drawable.ic_dialog_map).build()))
        // The service controller is kept because the stop arrives later as a second command to the
        // same service.
        val service = Robolectric.buildService(BlueDotPointService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        waitFor { "onStart" in heard }
        // A sentinel that only the stop callback's null can clear.
        var stopped: ParcelableRecord? = GeoTriggerError("no answer")
        // The stop is requested through removeStatusListener, whose callback reports the result.
        GeoTriggering.removeStatusListener(app) { stopped = it }
        awaitNotification("geoTriggerStop")
        // Android hands the stop to the running service.
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        // Both the stop callback's null and the session's onStop must arrive.
        waitFor { stopped == null && "onStop" in heard }
        assertFalse(GeoTriggering.isRunning())
        assertTrue(shadowOf(service.get()).isStoppedBySelf)

        // Without a notification the stop goes through work; stopServices stops all.
        assertNull(start(null))
        waitFor { GeoTriggering.isRunning() }
        // The listener is added again and heard cleared, so the onStop awaited next can only come
        // from this second stop.
        sdk.addServiceListener(session)
        heard.clear()
        sdk.stopServices()
        waitFor { "onStop" in heard && !GeoTriggering.isRunning() }
        // One geoTriggerStop event per stop, two in all.
        assertEquals(2, received("/", "geoTriggerStop").size)
    }

    @Test
    fun aStartIsRefusedBeforeInitializeWithoutPermissionAndWhileRunning() {
        // Before initialize, the start callback reports this error key.
        assertEquals("Bluedot service not initialized", (start(null) as GeoTriggerError).key)
        assertNull(initialize())
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // A denied fine location permission gives a LocationPermissionError, checked before the
        // running state.
        assertTrue(start(null) is LocationPermissionError)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertNull(start(null))
        waitFor { GeoTriggering.isRunning() }
        // A start while running is refused with this key, leaving the running session alone.
        assertEquals("GeoTriggering already running", (start(null) as GeoTriggerError).key)
    }

    private fun start(notification: Notification?): ParcelableRecord? {
        var answered = false
        var error: ParcelableRecord? = null
        // The id is set only together with a notification. A null notification leaves the builder
        // bare, so the engine runs as work.
        GeoTriggering.newBuilder().apply { notification?.let { setNotification(it).setNotificationId(7) } }
            .start(app) { error = it; answered = true }
        // The callback may come after start returns, so the looper runs until it has answered.
        waitFor { answered }
        return error
    }

    /** Android runs the service the SDK started, with the intent it was started with. */
    private fun runStartedService(): BlueDotPointService {
        val intent = shadowOf(app).nextStartedService
        assertEquals(BlueDotPointService::class.java.name, intent.component!!.className)
        // startCommand with start id 1 hands the SDK's own intent to the service, which is
        // returned for shadow checks.
        return Robolectric.buildService(BlueDotPointService::class.java, intent).create().startCommand(0, 1).get()
    }
}
