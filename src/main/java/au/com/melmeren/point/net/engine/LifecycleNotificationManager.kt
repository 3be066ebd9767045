/*
 * Builds a single lifecycle trigger event from the current app state. It wraps that event with
 * app, device, install and project identity into a notification whose retryCount starts at 0. It
 * then hands the notification to processNewNotification together with a notification service for
 * the given URL, the notification DAO, a retry scheduler and a logger.
 */
@file:JvmName("LifecycleNotificationManager")

package au.com.melmeren.point.net.engine

import android.content.Context
import au.com.melmeren.point.Action
import au.com.melmeren.point.api.ServiceFactory
import au.com.melmeren.point.background.NotificationRetryScheduler
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.data.processNewNotification
import au.com.melmeren.point.model.LifecycleNotification
import au.com.melmeren.point.model.TriggerEvent
import au.com.melmeren.point.model.TriggerEvent.GeoTriggerStartEvent
import au.com.melmeren.point.model.TriggerEvent.GeoTriggerStopEvent
import au.com.melmeren.point.model.TriggerEvent.SdkInitEvent
import au.com.melmeren.point.model.TriggerEvent.SdkResetEvent
import au.com.melmeren.point.model.TriggerEvent.Type
import au.com.melmeren.point.model.TriggerEvent.Type.GEO_TRIGGER_START
import au.com.melmeren.point.model.TriggerEvent.Type.GEO_TRIGGER_STOP
import au.com.melmeren.point.model.TriggerEvent.Type.SDK_INIT
import au.com.melmeren.point.model.TriggerEvent.Type.SDK_RESET
import java.util.UUID

/**
 * @suppress
 */
internal suspend fun sendLifecycleNotification(
    context: Context,
    type: Type,
    installRef: String,
    appRef: UUID,
    notificationUrl: String,
    action: Action?) {

    val stateProvider = DefaultStateProvider(context)
    val event = buildLifecycleEvent(context, type)
    // UUID.fromString throws IllegalArgumentException when installRef is not a well-formed UUID,
    // so nothing is sent in that case.
    val lifecycleNotification = LifecycleNotification(
        appInfo = stateProvider.getAppInfo(),
        triggerEvents = listOf(event),
        installRef = UUID.fromString(installRef),
        deviceInfo = stateProvider.getDeviceInfo(),
        projectId = appRef,
        retryCount = 0
    )
    val api = ServiceFactory.createNotificationService(notificationUrl)
    val messageLogger = MessageLogger(context)
    val rainbowNotificationsDb = RainbowNotificationsDb.getInstance(context)
    val dao = rainbowNotificationsDb.getDao()
    val notificationRetryScheduler = NotificationRetryScheduler(context)
    // The final flag is false only for SDK_RESET and true for every other type.
    processNewNotification(lifecycleNotification, dao, api, notificationRetryScheduler, messageLogger, action, type != Type.SDK_RESET)
}

private suspend fun buildLifecycleEvent(context: Context, type: Type) : TriggerEvent {
    // A separate DefaultStateProvider is created here, so the app state is read apart from the
    // provider that supplies app and device info.
    val appState = DefaultStateProvider(context).readAppState()
    // Only the four lifecycle types map to an event; any other Type throws IllegalStateException,
    // which propagates out of sendLifecycleNotification.
    return when (type) {
        SDK_INIT -> SdkInitEvent(appState)
        SDK_RESET -> SdkResetEvent(appState)
        GEO_TRIGGER_START -> GeoTriggerStartEvent(appState)
        GEO_TRIGGER_STOP -> GeoTriggerStopEvent(appState)
        else -> throw IllegalStateException("Invalid Lifecycle Event type")
    }
}
