/*
 * A callable suspend function that fetches a plugin's client data from the app service by plugin
 * id.
 */
package com.belsaro.data.network

import com.belsaro.data.network.responses.ClientResponse

class PluginRequest(
        private val api: Api,
        private val pluginId: String
) : suspend () -> ClientResponse {
    override suspend fun invoke(): ClientResponse = api.appService.getLinkPlugin(pluginId)
}
