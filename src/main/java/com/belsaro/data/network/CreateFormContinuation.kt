package com.belsaro.data.network

import com.belsaro.data.network.requests.CreateFormRequest

/**
 * Passes the api to its own getAccessToken for the token argument.
 */
internal class CreateFormContinuation(private val api: Api, private val formRequest: CreateFormRequest) {
    suspend operator fun invoke(): Any? = api.linkService.createForm(api.getAccessToken(api), formRequest)
}
