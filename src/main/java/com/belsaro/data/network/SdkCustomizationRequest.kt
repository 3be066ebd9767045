/*
 * A callable suspend function that fetches the customization config for one SDK id from the app
 * service.
 */
package com.belsaro.data.network

import com.belsaro.data.network.responses.ConfigResponse

class SdkCustomizationRequest(
        private val api: Api,
        private val sdkId: String
) : suspend () -> ConfigResponse {
    override suspend fun invoke(): ConfigResponse = api.appService.getCustomization(sdkId)
}
