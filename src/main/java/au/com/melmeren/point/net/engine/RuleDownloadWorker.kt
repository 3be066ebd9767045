/*
 * Downloads rules in the background: builds a JSON rules request from stored preferences, the last
 * location and device state, posts it to the stored endpoint and passes the response body to the
 * page evaluation engine's scheduler. Failures are reported to the engine through
 * onRuleUpdatedFailure before a result is returned. A 404 or 403 response ends the work. Other
 * error responses, an empty body and thrown exceptions ask WorkManager to retry.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.os.Build
import android.os.PowerManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import au.com.melmeren.application.model.credentials.DeviceCredentials
import au.com.melmeren.application.model.point.ClientData
import au.com.melmeren.application.model.point.PointRequest
import au.com.melmeren.point.data.MoshiProvider
import au.com.melmeren.point.api.ServiceFactory
import au.com.melmeren.point.getBatteryLevel
import au.com.melmeren.point.getSdkVersion
import au.com.melmeren.point.net.engine.lufilter.FilteredLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import java.util.concurrent.CancellationException

class RuleDownloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * Runs on the IO dispatcher because the HTTP call below is a blocking execute().
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val pageEvaluationEngine = PageEvaluationEngine.getInstance(applicationContext)
        try {
            val sdkPreferences = SdkPreferences.getInstance(applicationContext)
            val lastLocation = sdkPreferences.getLastLocation()

            val rulesRequest = buildRulesRequest(applicationContext, lastLocation)

            // A missing endpoint throws here, so the generic catch reports it to the engine and
            // asks for a retry.
            val ruleUrl = sdkPreferences.getPointUrl() ?: throw IllegalStateException("Endpoint url missing")

            val rulesRequestAdapter = MoshiProvider.getMoshi().adapter(PointRequest.RulesRequest::class.java)
            val json = rulesRequestAdapter.toJson(rulesRequest)

            val media = "application/json".toMediaTypeOrNull()
            val request = Request.Builder()
                    .addHeader("Serialization-Type", "json")
                        .url(ruleUrl)
                        .post(RequestBody.create(media, json))
                        .build()

            // use closes the response on every branch, including when reading the body throws.
            ServiceFactory.getHttpClient().newCall(request).execute().use {response ->
                        SessionLog.log("RulesDownload response: $response", applicationContext, toFile = true, toPointDash = true)

                        // return@withContext makes the chosen Result the value of doWork.
                        return@withContext when {
                            // 404 and 403 are reported with fixed codes ("3" and "16") and fail
                            // without retry.
                            response.code == 404 -> {
                                pageEvaluationEngine.onRuleUpdatedFailure("3")
                                Result.failure()
                            }
                            response.code == 403 -> {
                                pageEvaluationEngine.onRuleUpdatedFailure("16")
                                Result.failure()
                            }
                            // Any other non-2xx status passes the server message on and is
                            // retried.
                            !response.isSuccessful -> {
                                pageEvaluationEngine.onRuleUpdatedFailure(response.message)
                                Result.retry()
                            }
                            else -> {
                                // string() reads the whole body. A null body gives a retry instead
                                // of sending an event.
                                val rules = response.body?.string()
                                rules?.let {
                                    pageEvaluationEngine.scheduler.sendEvent(rules)
                                    Result.success()
                                } ?:  Result.retry()
                            }
                        }
                    }
        } catch (e : CancellationException) {
            // The coroutine library's CancellationException is this same JVM class, so cancelling
            // the coroutine lands here. This catch must come before the Exception catch, which
            // would otherwise take it and schedule a retry.
            SessionLog.log("RuleDownload cancelled", applicationContext, toFile = true, toPointDash = true)
            return@withContext Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            SessionLog.log("Exception while downloading rules ${e}", applicationContext, toFile = true, toPointDash = true)
            e.printStackTrace()
            pageEvaluationEngine.onRuleUpdatedFailure(e.message)
            return@withContext Result.retry()
        }
    }

    private fun buildRulesRequest(context: Context, currentLocation: FilteredLocation): PointRequest.RulesRequest {
        val sdkPreferences = SdkPreferences.getInstance(context)
        val deviceCredentials = DeviceCredentials(sdkPreferences.getApiKey() ?: "", "Android")
        return PointRequest.RulesRequest(
            createClientData(context, currentLocation.provider.orEmpty()),
            currentLocation.point,
            sdkPreferences.getMaximumPageNumber(),
            version = getSdkVersion(),
            credentials = deviceCredentials
        )
    }

    internal fun createClientData(context: Context, locationMethod: String): ClientData {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // isInteractive is sent as the string "true" or "false".
        val displayOn = powerManager.isInteractive().toString()

        val speed = SpeedTracker.speed
        // Speed is in m/s, reported in km/h
        val pointDeviceSpeed = if (speed.magnitude.isNaN()) {
            0f
        } else {
            // Multiplying by 3.6 converts m/s to km/h, for example 10 m/s becomes 36 km/h.
            speed.magnitude * 3.6f
        }

        return ClientData(
            PointSdk.getInstance(context).userId,
            locationMethod,
            getBatteryLevel(context).toString(),
            displayOn,
            "${Build.MANUFACTURER}_${Build.MODEL}",
            "${Build.VERSION.RELEASE}",
            pointDeviceSpeed)
    }
}
