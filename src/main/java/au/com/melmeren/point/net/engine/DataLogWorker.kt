/*
 * Sends one crash report as background work, reading the stack trace text and the endpoint URL
 * from the work's input data. doWork runs on the IO dispatcher, builds the request with
 * buildDataLogRequest, serializes it with the shared Moshi instance and posts it with the shared
 * HTTP client. The request records device state at send time: the last passive location, screen
 * state, battery level, a speed value, and manufacturer and model. A network IOException asks
 * WorkManager to retry, and any other error ends the work as failed.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import au.com.melmeren.application.model.credentials.DeviceCredentials
import au.com.melmeren.application.model.point.PointRequest
import au.com.melmeren.application.model.point.RemoteDeviceDataLogEntry
import au.com.melmeren.model.geo.Point
import au.com.melmeren.point.api.ServiceFactory
import au.com.melmeren.point.data.MoshiProvider
import au.com.melmeren.point.getBatteryLevel
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class DataLogWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    private fun buildDataLogRequest(): PointRequest.DataLogRequest {
        val sdkPreferences = SdkPreferences.getInstance(applicationContext)

        // The magnitude is scaled by 3.6 and formatted below to one decimal in the US locale, so
        // 10.0 becomes "36.0", with a dot whatever the device locale.
        val speed = SpeedTracker.speed.magnitude * 3.6

        val locationManager =
            applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // The passive provider returns only fixes that other clients already obtained; if there is
        // none, a new Location with zero latitude, longitude, altitude and accuracy is used so the
        // entry still builds.
        val lastKnown = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) ?: Location("")

        val geoLocation = au.com.melmeren.model.geo.Location()
        geoLocation.accuracy = lastKnown.accuracy
        geoLocation.point = Point(lastKnown.latitude, lastKnown.longitude)
        geoLocation.altitude = lastKnown.altitude


        val powerManager =
            applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        val isScreenOn = powerManager.isInteractive

        // The credentials fall back to an empty key, but the entry below requires the key: with
        // none, !! throws and doWork returns failure.
        val deviceCredentials = DeviceCredentials(
            sdkPreferences.getApiKey() ?: "",
            "Android"
        )

        // A missing "stacktrace" input throws here, and doWork's Throwable branch turns that into
        // failure, not retry.
        val dataLogEntry = inputData.getString("stacktrace")!!.let {
            RemoteDeviceDataLogEntry(
                geoLocation = geoLocation,
                apiKey = sdkPreferences.getApiKey()!!,
                installationRef = PointSdk.getInstance(applicationContext).userId,
                batteryStatus = getBatteryLevel(applicationContext).toString(),
                backLightStatus = isScreenOn.toString(),
                speed = String.format(Locale.US, "%.1f", speed),
                deviceType = "${Build.MANUFACTURER}_${Build.MODEL}",
                exceptionTraceLog = it
            )
        }

        return PointRequest.DataLogRequest(
            dataLogEntry,
            version = au.com.melmeren.point.getSdkVersion(),
            credentials = deviceCredentials
        )
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            SessionLog.log("Sending crash log", applicationContext, true, true)

            // The request is built before the endpoint is checked, so device state is read even
            // when the URL is missing.
            val request = buildDataLogRequest()
            val endpoint = inputData.getString("endpoint")
                ?: throw IllegalStateException("Endpoint url missing")

            val jsonAdapter = MoshiProvider.getMoshi().adapter(PointRequest.DataLogRequest::class.java)
            val json = jsonAdapter.toJson(request)

            SessionLog.log("DataLog request: $json", applicationContext, true, true)

            val mediaTypeJson = "application/json".toMediaType()
            val body = json.toRequestBody(mediaTypeJson)

            val httpRequest = Request.Builder()
                .addHeader("Serialization-Type", "json")
                .url(endpoint)
                .post(body)
                .build()

            // execute() blocks, which is why doWork runs on Dispatchers.IO. Any response that
            // arrives counts as success, whatever its HTTP status, and use closes it.
            ServiceFactory.getHttpClient().newCall(httpRequest).execute()
                .use { response ->
                    SessionLog.log("Crash log sent: $response", applicationContext, true, true)
                    Result.success()
                }

        } catch (e: IOException) {
            // This branch must come before the Throwable branch; returning retry lets WorkManager
            // reschedule the work after a network failure.
            SessionLog.log("Network error while sending crash log: $e", applicationContext, true, true)
            Result.retry()
        } catch (e: Throwable) {
            SessionLog.log("Exception while sending crash log: $e", applicationContext, true, true)
            Result.failure()
        }
    }
}
