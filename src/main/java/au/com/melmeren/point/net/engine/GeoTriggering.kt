/*
 * Builder-based entry point for starting geotriggering. The builder collects an optional
 * notification and id. start checks the shared ServiceLifecycle flag and either reports an error
 * to the listener or hands the settings to PointServiceManager. The companion object exposes the
 * running state and a call that stops geotriggering.
 */
package au.com.melmeren.point.net.engine

import android.app.Notification
import android.content.Context
import au.com.melmeren.point.GeoTriggerError

class GeoTriggering private constructor(builder: Builder) {
    private val notification: Notification? = builder.notification
    private val notificationId: Int? = builder.notificationId

    class Builder {
        var notification: Notification? = null
            private set
        var notificationId: Int? = null
            private set

        fun setNotification(notification: Notification): Builder {
            this.notification = notification
            return this
        }

        fun setNotificationId(notificationId: Int): Builder {
            this.notificationId = notificationId
            return this
        }

        /**
         * isRunning is checked first, so calling start while already running only reports a
         * GeoTriggerError to the listener and starts nothing.
         */
        fun start(context: Context, geoTriggeringStatusListener: NotificationListener) {
            if (isRunning()) {
                geoTriggeringStatusListener.onNotification(GeoTriggerError("GeoTriggering already running"))
            } else {
                GeoTriggering(this).showNotification(context, geoTriggeringStatusListener)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder {
            return Builder()
        }

        /**
         * Returns the status of the service.
         */
        @JvmStatic
        fun isRunning(): Boolean {
            return ServiceLifecycle.isRunning
        }

        @JvmStatic
        fun removeStatusListener(context: Context, geoTriggeringStatusListener: NotificationListener) {
            PointServiceManager.getInstance(context).stopGeoTriggering(geoTriggeringStatusListener)
        }
    }

    private fun showNotification(context: Context, listener: NotificationListener) {
        // When no id was set, the notification id defaults to 10001. The notification is passed
        // through even when it is null, and the third argument is always true.
        PointServiceManager.getInstance(context).startGeoTriggering(notificationId ?: 10001, notification, true, listener)
    }
}
