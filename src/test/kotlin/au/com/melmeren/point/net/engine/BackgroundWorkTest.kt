package au.com.melmeren.point.net.engine

import com.google.gson.JsonParser
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What the SDK does in the background once initialized: the remote and global config refresh workers, and the data
 * log of a crash in the SDK.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest : GeoSdkTest() {

    @Test
    fun theRemoteConfigIsFetchedAgainAfterItsInterval() {
        assertNull(initialize())
        backend.addProject(JsonParser.parseString("""{"projectId": "$projectId",
            "remoteConfig": {"remoteConfigUpdateInterval": 7200, "tempo": {"tempoUpdateInterval": 45}}}""").asJsonObject)
        advance(Duration.ofSeconds(3600), "remote_config")
        waitFor { RemoteConfigStore.loadConfig(app)!!.remoteConfigUpdateInterval == 7200 }
        assertEquals(45, RemoteConfigStore.loadConfig(app)!!.tempo.tempoUpdateInterval)
    }

    @Test
    fun aProjectTheGlobalConfigNoLongerKnowsResetsTheSdk() {
        assertNull(initialize())
        backend.removeProject(projectId)
        advance(Duration.ofDays(7).plusMinutes(1), "GLOBAL_CONFIG_WORK")
        waitFor { !sdk.isInitialized() && received("/", "sdkReset").isNotEmpty() }
        assertNull(SdkPreferences.getInstance(app).getApiKey())
    }

    @Test
    fun anUncaughtExceptionFromTheSdkIsSentAsADataLog() {
        assertNull(initialize())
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
