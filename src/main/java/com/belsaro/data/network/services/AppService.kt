/*
 * Declares three suspend Retrofit calls: fetch a plugin by link key, fetch a customization by id,
 * and post user actions to get a token.
 */
package com.belsaro.data.network.services

import com.belsaro.data.network.requests.ActionRequest
import com.belsaro.data.network.responses.ClientResponse
import com.belsaro.data.network.responses.ConfigResponse
import com.belsaro.data.network.responses.TokenResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AppService {

    /**
     * Leading slashes make these paths resolve from the host root, ignoring any path in the base
     * URL.
     */
    @GET("/link/v1/plugins/{linkKey}")
    suspend fun getLinkPlugin(@Path("linkKey") linkKey: String): ClientResponse

    @GET("/link/v1/customizations/{customizationId}")
    suspend fun getCustomization(@Path("customizationId") customizationId: String): ConfigResponse

    @POST("/link/v1/users/actions")
    suspend fun postUserActions(@Body tokenRequest: ActionRequest): TokenResponse
}
