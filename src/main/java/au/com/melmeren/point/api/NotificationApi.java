/*
 * Retrofit endpoints, written as suspend-style methods that take a Kotlin Continuation, that POST
 * notification bodies and expect a Unit response. Trigger and lifecycle notifications share the
 * root path, while tempo events go to /tempo/.
 */
package au.com.melmeren.point.api;

import au.com.melmeren.point.model.LifecycleNotification;
import au.com.melmeren.point.model.TempoEventNotification;
import au.com.melmeren.point.model.TriggerEventNotification;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NotificationApi {

    @POST(value = "/")
    Object postTriggerEvent(@Body TriggerEventNotification notification, Continuation<? super Response<Unit>> continuation);

    @POST(value = "/tempo/")
    Object postTempoEvent(@Body TempoEventNotification notification, Continuation<? super Response<Unit>> continuation);

    @POST(value = "/")
    Object postLifecycleEvent(@Body LifecycleNotification notification, Continuation<? super Response<Unit>> continuation);
}
