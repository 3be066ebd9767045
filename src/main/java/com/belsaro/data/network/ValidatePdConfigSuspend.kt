/*
 * Sends the partner id and config JSON for validation without an access token, and fails on an
 * unsuccessful response.
 */
package com.belsaro.data.network

import com.belsaro.data.network.requests.ValidationPdRequest

suspend fun Api.validatePdConfigSuspend(partnerId: String, configJson: String) {
    ResponseChecks.ensureSuccessful(linkService.validatePdConfig(
        ValidationPdRequest(
            payDistributionConfig = configJson,
            client = partnerId
        )
    ))
}
