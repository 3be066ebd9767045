package com.belsaro.data.network

import com.belsaro.data.network.requests.ValidationPdRequest

/**
 * Unlike the form calls, no access token is sent, only the partner ID and raw config JSON.
 */
suspend fun Api.validatePdConfigSuspend(partnerId: String, configJson: String) {
    linkService.validatePdConfig(
        ValidationPdRequest(
            partnerId,
            configJson
        )
    ).ensureSuccessful()
}
