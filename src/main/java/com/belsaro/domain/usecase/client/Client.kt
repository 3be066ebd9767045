/*
 * Fetches a client's plugin data by pluginId and its SDK customization config by sdkId. Each call
 * switches to Dispatchers.Default and passes belsaroApi.performRequest a request object that wraps
 * belsaroApi and the id.
 */
package com.belsaro.domain.usecase.client

import com.belsaro.data.network.Api
import com.belsaro.data.network.PluginRequest
import com.belsaro.data.network.SdkCustomizationRequest
import com.belsaro.data.network.responses.ClientResponse
import com.belsaro.data.network.responses.ConfigResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Client(val belsaroApi: Api) : ClientUseCase {

    override suspend fun fetchClient(pluginId: String): ClientResponse =
        withContext(Dispatchers.Default) {
            // No request-kind flag is given, so performRequest's defaults apply to both calls.
            belsaroApi.performRequest(
                continuation = PluginRequest(belsaroApi, pluginId)
            )
        }

    override suspend fun fetchClientProfile(sdkId: String): ConfigResponse =
        withContext(Dispatchers.Default) {
            belsaroApi.performRequest(
                continuation = SdkCustomizationRequest(belsaroApi, sdkId)
            )
        }
}
