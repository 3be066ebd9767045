/*
 * Exercises Tempo tracking with the initialize, received, waitFor, app, backend and projectId
 * members of the GeoSdkTest base. Before each test, fine location is granted and a foreground
 * notification is built. start wraps Tempo's builder and blocks on its callback. fix feeds a
 * location straight into the LocationCallback held in PointServiceManager's tempoManager field.
 * Tempo posts are read back from the stub under the /tempo/ path by event type.
 */
package au.com.melmeren.point.net.engine

import android.Manifest
import android.app.Notification
import android.content.Context
import android.content.IntentFilter
import android.location.Location
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import au.com.melmeren.point.EmptyItemError
import au.com.melmeren.point.InvalidDestinationError
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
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
 * Tempo: start, updates and stop against the stand-in's destinations; an unknown destination; the start checks.
 */
@RunWith(RobolectricTestRunner::class)
class TempoTest : GeoSdkTest() {
    /**
     * The same object goes to start and is later compared with assertSame against the service's
     * foreground notification.
     */
    private lateinit var notification: Notification

    @Before
    fun grantLocation() {
        // Granted per test, as Robolectric starts each test with no runtime permissions.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        notification = NotificationCompat.Builder(app, "tempo").setSmallIcon(android.R.drawable.ic_menu_mylocation).build()
    }

    @Test
    fun tempoRunsInTheForegroundPostsEachFixAndStops() {
        assertNull(initialize())
        assertNull(start("store-42"))
        assertTrue(Tempo.isRunning(app))
        // Robolectric only records the started-service intent, so the service is built and started
        // from that intent by hand.
        val intent = shadowOf(app).nextStartedService
        assertEquals(TempoTrackingService::class.java.name, intent.component!!.className)
        val service = Robolectric.buildService(TempoTrackingService::class.java, intent).create().startCommand(0, 1).get()
        assertSame(notification, shadowOf(service).lastForegroundNotification)

        val now = System.currentTimeMillis()
        // The second fix is 25 s after the first, and each must produce its own tempoUpdate.
        fix(-33.8568, 151.2153, now)
        waitFor { received("/tempo/", "tempoUpdate").size == 1 }
        fix(-33.8570, 151.2150, now + 25_000)
        waitFor { received("/tempo/", "tempoUpdate").size == 2 }
        val update = received("/tempo/", "tempoUpdate")[1]
        assertEquals(projectId, update.get("projectId").asString)
        val event = update.getAsJsonArray("triggerEvents")[0].asJsonObject
        assertEquals("store-42", event.get("destinationId").asString)
        // locations[0] of the second update is the second fix, at -33.8570, not the first.
        assertEquals(-33.8570, event.getAsJsonArray("locations")[0].asJsonObject.get("latitude").asDouble, 1e-9)

        // null means the stop was accepted; the tempoStop reports stoppedByCustomerApp.
        assertNull(Tempo.stop(app))
        waitFor { received("/tempo/", "tempoStop").isNotEmpty() && !Tempo.isRunning(app) }
        assertTrue(received("/tempo/", "tempoStop")[0].toString().contains("\"stopReason\":\"stoppedByCustomerApp\""))
    }

    @Test
    fun anUnknownDestinationStopsTempoAndTellsTheAppsReceiver() {
        val errors = mutableListOf<ParcelableRecord>()
        // The receiver is registered on the Tempo broadcast action before starting, so the error
        // is not missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : TempoErrorReceiver() {
            override fun onTempoError(tempoStoppedInfo: ParcelableRecord, context: Context) { errors.add(tempoStoppedInfo) }
        }, IntentFilter("io.bluedot.point.TEMPO"))
        assertNull(initialize())
        assertNull(start("store-99"))
        fix(-33.8568, 151.2153, System.currentTimeMillis())
        waitFor { errors.isNotEmpty() && !Tempo.isRunning(app) }
        assertTrue(errors.single() is InvalidDestinationError)
        waitFor { received("/tempo/", "tempoStop").isNotEmpty() }
        assertTrue(received("/tempo/", "tempoStop")[0].toString().contains("\"stopReason\":\"invalidDestinationId\""))
    }

    @Test
    fun aStartBeforeInitializeOrWithAnEmptyDestinationIsRefused() {
        // Before initialize the start is refused with EmptyItemError; after it, an empty
        // destination id gives InvalidDestinationError.
        assertTrue(start("store-42") is EmptyItemError)
        assertNull(initialize())
        assertTrue(start("") is InvalidDestinationError)
        assertFalse(Tempo.isRunning(app))
        // Neither refusal reaches the backend.
        assertTrue(backend.received("/tempo/").isEmpty())
    }

    private fun start(destination: String): ParcelableRecord? {
        var answered = false
        var error: ParcelableRecord? = null
        // Notification id 7 is arbitrary for this test; the callback sets answered so start can
        // block.
        Tempo.builder().setDestinationId(destination).setNotification(notification).setNotificationId(7)
            .start(app) { error = it; answered = true }
        waitFor { answered }
        return error
    }

    /** A fix as Play services hands it to the callback that Tempo registered with the fused location client. */
    private fun fix(latitude: Double, longitude: Double, time: Long) {
        // Reads the private tempoManager field by reflection; the cast assumes it holds a
        // LocationCallback.
        val callback = PointServiceManager::class.java.getDeclaredField("tempoManager").apply { isAccessible = true }
            .get(PointServiceManager.getInstance(app)) as LocationCallback
        // The fix comes from the fused provider with 8 m accuracy and the caller's time.
        callback.onLocationResult(LocationResult.create(listOf(Location("fused").also {
            it.latitude = latitude; it.longitude = longitude; it.accuracy = 8f; it.time = time
        })))
    }
}
