/*
 * Retrofit endpoint that fetches the remote config for a project UUID, with os=android fixed in
 * the path and projectid added as a query. It is offered both as a Call and as a suspend-style
 * method taking a Continuation.
 */
package au.com.melmeren.point.api;

import au.com.melmeren.model.RemoteConfig;

import java.util.UUID;

import kotlin.coroutines.Continuation;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RemoteConfigApi {

    @GET(value = "remoteconfig?os=android")
    Call<RemoteConfig> fetchRemoteConfig(@Query("projectid") UUID projectId);

    @GET(value = "remoteconfig?os=android")
    Object fetchRemoteConfigSuspend(@Query("projectid") UUID projectId, Continuation<? super Response<RemoteConfig>> continuation);

}
