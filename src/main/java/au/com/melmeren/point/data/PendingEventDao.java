/*
 * Declares asynchronous storage operations for pending fence and beacon events and for event
 * notifications: save, delete and update single records, list pending events and notifications by
 * kind, and clear events. Each method uses Kotlin's continuation-passing form, taking a
 * Continuation that receives the result and returning Object.
 */
package au.com.melmeren.point.data;

import au.com.melmeren.point.model.EventNotification;
import au.com.melmeren.point.model.LifecycleNotification;
import au.com.melmeren.point.model.PendingEvent;
import au.com.melmeren.point.model.TriggerEventNotification;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface PendingEventDao {

    Object savePendingEvent(PendingEvent pendingEvent, Continuation<? super Unit> continuation);

    Object deletePendingEvent(PendingEvent pendingEvent, Continuation<? super Unit> continuation);

    Object saveEventNotification(EventNotification eventNotification, Continuation<? super Unit> continuation);

    Object deleteEventNotification(EventNotification eventNotification, Continuation<? super Unit> continuation);

    Object updateEventNotification(EventNotification eventNotification, Continuation<? super Unit> continuation);

    /**
     * Lists are delivered through the Continuation, typed by the PendingEvent subtype they hold.
     */
    Object getPendingFenceEvents(Continuation<? super List<PendingEvent.PendingFenceEvent>> continuation);

    Object getPendingBeaconEvents(Continuation<? super List<PendingEvent.PendingBeaconEvent>> continuation);

    Object getTriggerEventNotifications(Continuation<? super List<TriggerEventNotification>> continuation);

    Object getLifecycleNotifications(Continuation<? super List<LifecycleNotification>> continuation);

    Object clearEvents(Continuation<? super Unit> continuation);

}
