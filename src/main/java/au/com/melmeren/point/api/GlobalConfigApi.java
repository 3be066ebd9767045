package au.com.melmeren.point.api;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Network item for fetching the global config.
 */
public interface GlobalConfigApi {

    /**
     * Fetch global config.
     * @param projectId - the project whose config is fetched
     */
    @GET(value = "{projectId}.json")
    Object getGlobalConfig(
            @Path("projectId") String projectId,
            Continuation<? super Response<GlobalConfigResponse>> continuation
    );
}
