/*
 * Replays one stored pending event. It removes the event from persistence, then sends its
 * notification through the engine's notification pipeline.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import au.com.melmeren.point.api.ServiceFactory
import au.com.melmeren.point.broadcastNoItemError
import au.com.melmeren.point.data.processNewNotification
import au.com.melmeren.point.model.PendingEvent
import au.com.melmeren.point.model.TriggerEventNotification

internal class PendingEventProcessor(private val context: Context,
                                     private val event: PendingEvent,
                                     private val checkoutEngine: CheckoutEngine,
                                     private val notification: TriggerEventNotification) {

    suspend fun process() {
        // With no stored notification URL, the value comes from broadcastNoItemError instead.
        val notificationUrl = SdkPreferences.getInstance(context).getNotificationUrl()
                ?: broadcastNoItemError("Notification Url", context)

        val notificationApi = ServiceFactory.createNotificationService(notificationUrl)
        SessionLog.log("Deleting PendingEvent: $event", context, true, true)

        // The event is deleted before the notification is processed. If processing fails
        // afterwards, the event is not restored.
        checkoutEngine.eventsPersistence.deletePendingEvent(event)

        processNewNotification(notification,
                checkoutEngine.eventsPersistence,
                notificationApi,
                checkoutEngine.backgroundService!!,
                MessageLogger(context))
    }

}
