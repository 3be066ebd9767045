/*
 * Each test initializes the SDK against the backend stub from GeoSdkTest, then drives one
 * background path. The paths are moving the WorkManager clock so a refresh worker runs, rebuilding
 * the singletons as a new process before a boot broadcast, and throwing from a plain thread so the
 * SDK's uncaught-exception path sends a log.
 */
package au.com.melmeren.point.net.engine

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import au.com.melmeren.point.GeoTriggerError
import com.google.gson.JsonParser
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * What the SDK does in the background once initialized: the remote and global config refresh workers, the restart of
 * geotriggering after a reboot, and the data log of a crash in the SDK.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest : GeoSdkTest() {

    @Test
    fun theRemoteConfigIsFetchedAgainAfterItsInterval() {
        assertNull(initialize())
        // The stub's project now answers with a 7200 s interval. The 3600 s step below matches the
        // default data's interval, and the first wait needs the new value to appear.
        backend.addProject(JsonParser.parseString("""{"projectId": "$projectId",
            "remoteConfig": {"remoteConfigUpdateInterval": 7200, "tempo": {"tempoUpdateInterval": 45}}}""").asJsonObject)
        advance(Duration.ofSeconds(3600), "remote_config")
        // The fetch runs in work off the test thread, so the test waits for the stored config to
        // change before reading the nested value.
        waitFor { RemoteConfigStore.loadConfig(app)!!.remoteConfigUpdateInterval == 7200 }
        assertEquals(45, RemoteConfigStore.loadConfig(app)!!.tempo.tempoUpdateInterval)
    }

    @Test
    fun aProjectTheGlobalConfigNoLongerKnowsResetsTheSdk() {
        assertNull(initialize())
        backend.removeProject(projectId)
        // Waits for the global config work to be enqueued, then moves the clock on by just over
        // seven days. With the project removed, the SDK must end up uninitialized, send an
        // sdkReset event and clear the stored API key.
        advance(Duration.ofDays(7).plusMinutes(1), "GLOBAL_CONFIG_WORK")
        waitFor { !sdk.isInitialized() && received("/", "sdkReset").isNotEmpty() }
        assertNull(SdkPreferences.getInstance(app).getApiKey())
    }

    @Test
    fun geotriggeringRunningBeforeARebootStartsAgainAfterIt() {
        assertNull(initialize())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Starts as a non-null sentinel, so the wait below passes only once the callback delivers
        // null.
        var started: ParcelableRecord? = GeoTriggerError("no answer")
        GeoTriggering.newBuilder().setNotification(NotificationCompat.Builder(app, "geo")
            .setSmallIcon(android.R.drawable.ic_dialog_map).build()).start(app) { started = it }
        waitFor { started == null }
        // The start only queues a service intent. The test builds the service from it and delivers
        // the start command itself.
        Robolectric.buildService(BlueDotPointService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        assertTrue(GeoTriggering.isRunning())
        val bootReceiver = ComponentName(app, BluedotBootReceiver::class.java)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(bootReceiver))

        // Singletons are emptied but preferences and work stay, so the boot receiver must restart
        // from stored state. The wait expects the engine running without its service.
        newProcess()
        BluedotBootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        waitFor { GeoTriggering.isRunning() && ServiceLifecycle.isRunningWithoutService }
    }

    @Test
    fun anUncaughtExceptionFromTheSdkIsSentAsADataLog() {
        assertNull(initialize())
        // The call runs on its own thread and join waits for it to end, so an exception from it
        // reaches the default uncaught-exception handler, which stopStandIn restores.
        Thread { sdk.setCustomData(null) }.apply { start(); join() }
        waitFor { backend.received("/point").isNotEmpty() }
        val log = backend.received("/point").single()
        assertEquals("dataLog", log.get("requestType").asString)
        assertEquals(projectId, log.getAsJsonObject("credentials").get("apiKey").asString)
        val entry = log.getAsJsonObject("remoteDeviceDataLogEntry")
        assertEquals(sdk.getUserId(), entry.get("installationRef").asString)
        assertTrue(entry.get("exceptionTraceLog").asString.contains("PointServiceManager.setCustomData"))
    }
}
