package com.belsaro.domain.usecase.pd

import com.belsaro.data.network.Api
import com.belsaro.data.network.PostPdContinuation
import com.belsaro.data.network.PostUpdatePdContinuation
import com.belsaro.data.network.requests.PayDistributionConfigRequest
import com.belsaro.data.network.requests.PdRequest
import com.belsaro.data.network.responses.AccountResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both calls run on the IO dispatcher and go through performRequest with requiresLogin = true.
 * Each continuation receives belsaroApi along with the call's own arguments.
 */
class PayDistributionUseCaseImpl(
    private val belsaroApi: Api
) : PdUseCase {
    override suspend fun createPd(linkId: String, pdRequest: PdRequest): AccountResponse =
        withContext(Dispatchers.IO) {
            belsaroApi.performRequest(
                requiresLogin = true,
                block = PostPdContinuation(belsaroApi, linkId, pdRequest))
        }

    override suspend fun updatePd(userId: String, pdConfigId: PayDistributionConfigRequest): AccountResponse =
        withContext(Dispatchers.IO) {
            belsaroApi.performRequest(
                requiresLogin = true,
                block = PostUpdatePdContinuation(belsaroApi, userId, pdConfigId))
        }
}
