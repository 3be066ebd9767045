/*
 * Implements ConnectionUseCase by switching to Dispatchers.IO and passing the injected Api's
 * performRequest a continuation built from that same Api, the label and the request, so callers
 * may call it from any coroutine context.
 */
package com.belsaro.domain.usecase.connection

import com.belsaro.data.network.Api
import com.belsaro.data.network.PostMfaContinuation
import com.belsaro.data.network.PostUserActionContinuation
import com.belsaro.data.network.requests.MfaRequest
import com.belsaro.data.network.requests.UserActionRequest
import com.belsaro.data.network.responses.AccountResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class Connection(private val belsaroApi: Api) : ConnectionUseCase {

    /**
     * Returns the AccountResponse that performRequest yields for a PostMfaContinuation carrying
     * this label and MfaRequest.
     */
    override suspend fun createConnection(label: String, request: MfaRequest): AccountResponse =
        withContext(Dispatchers.IO) {
            belsaroApi.performRequest(
                block = PostMfaContinuation(
                    belsaroApi,
                    label,
                    request
                )
            )

        }

    /**
     * Same path as createConnection, but sends a UserActionRequest through
     * PostUserActionContinuation.
     */
    override suspend fun updateConnection(label: String, request: UserActionRequest): AccountResponse =
        withContext(Dispatchers.IO) {
            belsaroApi.performRequest(block = PostUserActionContinuation(belsaroApi, label, request))
        }
}
