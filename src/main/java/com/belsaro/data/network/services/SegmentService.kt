/*
 * Declares three Retrofit endpoints posting identify, screen and track payloads to relative paths;
 * each returns a Call<Any> that the caller must execute or enqueue.
 */
package com.belsaro.data.network.services

import com.belsaro.data.network.requests.IdentifyRequest
import com.belsaro.data.network.requests.PageRequest
import com.belsaro.data.network.requests.TrackRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

internal interface SegmentService {
    @POST("identify")
    fun identify(@Body request: IdentifyRequest): Call<Any>

    @POST("screen")
    fun screen(@Body request: PageRequest): Call<Any>

    @POST("track")
    fun track(@Body request: TrackRequest): Call<Any>
}
