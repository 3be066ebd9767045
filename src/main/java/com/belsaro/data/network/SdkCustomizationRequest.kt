package com.belsaro.data.network

class SdkCustomizationRequest(
        private val api: Api,
        private val sdkId: String
) {
    /**
     * Bypasses performRequest; HTTP errors propagate without going through ResponseErrorChecker.
     */
    suspend operator fun invoke() = api.appService.getCustomization(sdkId)
}
