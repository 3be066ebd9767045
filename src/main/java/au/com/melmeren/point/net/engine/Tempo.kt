/*
 * Collects a destination id, a foreground notification and an optional notification id through a
 * fluent builder. It then validates them and asks PointServiceManager to start Tempo tracking. The
 * companion queries and stops Tempo through the same manager. Start problems go to the
 * ServiceErrorListener instead of being thrown.
 */
package au.com.melmeren.point.net.engine

import android.app.Notification
import android.content.Context
import au.com.melmeren.point.NotifyError
import au.com.melmeren.point.model.TriggerEvent

/**
 *
 * ### Tempo
 * Tempo needs a destination id and a foreground notification to start.
 *
 *```
 * // Example implementation:
 *
 *  Tempo.builder()
 *       .setDestinationId( <YOUR DESTINATION ID> )
 *       .setNotification(<YOUR ForegroundNotification>)
 *       .setNotificationId(10001)
 *       .start(context, object: ServiceErrorListener{
 *           override fun onServiceError(e: PointError) {
 *               //appropriate error handling
 *           }
 *       })
 *```
 *
 */
class Tempo private constructor(builder: TempoBuilder) {
    /**
     * These values are copied from the builder when start is called, so later setter calls on the
     * same builder affect only the next start.
     */
    private val notification = builder.getNotification()
    private val notificationId = builder.getNotificationId()
    private val destinationId = builder.getDestinationId()

    private fun startTempo(context: Context, tempoStatusListener: ServiceErrorListener){
        // The notification is checked first, so when both values are missing only the notification
        // error reaches the listener, and tracking is not started in either case.
        when {
            notification == null -> {
                tempoStatusListener.onServiceError(NotifyError("Foreground Notification is required to start Tempo"))
            }
            destinationId == null -> {
                tempoStatusListener.onServiceError(NotifyError("DestinationId is required to start Tempo"))
            }
            else -> {
                // Both checked fields are read-only vals, so they are smart-cast to non-null here;
                // a missing notification id falls back to 10001.
                PointServiceManager.getInstance(context).startTempoTracking(destinationId, notificationId?:  10001, notification, tempoStatusListener)
            }
        }
    }

    companion object {
        @JvmStatic
        fun builder() : TempoBuilder = TempoBuilder()
        @JvmStatic
        fun isRunning(context: Context):Boolean{
            return PointServiceManager.getInstance(context).isTempoRunning
        }
        @JvmStatic
        fun stop(context: Context):ParcelableRecord?{
            // Stops with the STOPPED_BY_APP reason and returns whatever record the manager
            // produces, which may be null.
            return PointServiceManager.getInstance(context).stopTempo(TriggerEvent.TempoStopEvent.StopReason.STOPPED_BY_APP)
        }
    }

    class TempoBuilder internal constructor() {
        private var notification: Notification? = null
        private var notificationId: Int? = null
        private var destinationId: String? = null

        fun setDestinationId(destinationId: String): TempoBuilder {
            this.destinationId = destinationId
            return this
        }

        fun setNotification(notification: Notification): TempoBuilder {
            this.notification = notification
            return this
        }

        fun setNotificationId(notificationId: Int): TempoBuilder {
            this.notificationId = notificationId
            return this
        }

        /**
         * These getters let the private Tempo constructor read the builder's state.
         */
        fun getNotification() = notification
        fun getNotificationId() = notificationId
        fun getDestinationId() = destinationId

        /**
         * Starts [Tempo] with the values set on this builder.
         *
         * @param context your context
         * @param tempoStatusListener The listener that receives errors while starting. It is an [ServiceErrorListener].
         */
        fun start(context: Context, tempoStatusListener: ServiceErrorListener) {
            Tempo(this).startTempo(context, tempoStatusListener)
        }
    }
}
