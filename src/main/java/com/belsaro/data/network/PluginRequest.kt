package com.belsaro.data.network

class PluginRequest(
        private val api: Api,
        private val pluginId: String
) {
    /**
     * Calls the service directly, so HTTP errors skip ResponseErrorChecker.
     */
    suspend operator fun invoke() = api.appService.getLinkPlugin(pluginId)
}
