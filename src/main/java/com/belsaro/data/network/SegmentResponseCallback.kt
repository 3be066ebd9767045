/*
 * A Retrofit callback that sends each HTTP response to SegmentApi.handleResponse; on network
 * failure it does nothing, so the callback never runs.
 */
package com.belsaro.data.network

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SegmentResponseCallback(private val owner: SegmentApi, private val callback: (Any) -> Unit) : Callback<Any> {
    override fun onResponse(call: Call<Any>, response: Response<Any>) = SegmentApi.handleResponse(owner, response, callback)
    override fun onFailure(call: Call<Any>, t: Throwable) { }
}
