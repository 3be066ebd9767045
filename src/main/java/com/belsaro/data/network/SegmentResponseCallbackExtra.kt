/*
 * A Retrofit callback that delegates responses to SegmentApi.handleResponse, exposes its callback
 * publicly, and ignores failures.
 */
package com.belsaro.data.network

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SegmentResponseCallbackExtra(private val owner: SegmentApi, val callback: (Any) -> Unit) : Callback<Any> {
    override fun onResponse(call: Call<Any>, response: Response<Any>) = SegmentApi.handleResponse(owner, response, callback)
    override fun onFailure(call: Call<Any>, t: Throwable) { }
}
