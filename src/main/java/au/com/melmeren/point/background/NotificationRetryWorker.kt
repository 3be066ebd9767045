/*
 * A background job that, on the IO dispatcher, builds a notification service for the stored
 * notification URL and opens the notifications DAO and a logger. It returns whatever Result
 * doRetryWork produces from them.
 */
package au.com.melmeren.point.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import au.com.melmeren.point.api.ServiceFactory
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.net.engine.MessageLogger
import au.com.melmeren.point.net.engine.SdkPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NotificationRetryWorker(context: Context, params: WorkerParameters) :
        CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {

        return withContext(Dispatchers.IO) {

            val preferences = SdkPreferences.getInstance(this@NotificationRetryWorker.applicationContext)

            // Without a stored notification URL the worker fails at once. WorkManager then does
            // not retry it, and no database or service is created.
            val remoteUrl = preferences.getNotificationUrl() ?: return@withContext Result.failure()

            val notificationService = ServiceFactory.createNotificationService(remoteUrl)
            val notificationsDao =
                RainbowNotificationsDb.getInstance(this@NotificationRetryWorker.applicationContext).getDao()

            val pointAttributesLogger = MessageLogger(this@NotificationRetryWorker.applicationContext)

            doRetryWork(
                notificationsDao, notificationService, pointAttributesLogger
            )
        }
    }
}
