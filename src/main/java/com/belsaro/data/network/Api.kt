package com.belsaro.data.network

import android.util.Base64
import com.belsaro.Belsaro
import com.belsaro.data.network.exceptions.MissingBearerTokenException
import com.belsaro.data.network.exceptions.ResponseErrorChecker
import com.belsaro.data.network.requests.ActionRequest
import com.belsaro.data.network.responses.FormsListResponse
import com.belsaro.data.network.responses.TokenResponse
import com.belsaro.data.network.services.AppService
import com.belsaro.data.network.services.LinkService
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import retrofit2.HttpException
import java.io.UnsupportedEncodingException

/**
 * Wraps the app and link services; [authenticate] must succeed before [accessToken] is read.
 */
class Api(
    internal val appService: AppService,
    internal val linkService: LinkService
) {

    internal val belsaro = Belsaro.instance

    internal lateinit var authResponse: TokenResponse

    var userId: String? = null
        internal set

    /**
     * Any failure in the second block is rethrown; with no earlier session, a bad or expired token
     * leaves userId as the unverified payload value or null.
     */
    fun authenticate(userToken: String) {
        // Reads the user id from the token payload before the token is validated
        val payloadUserId = runCatching {
            val gson = GsonBuilder().create()
            val decoded = try {
                // A token with no dot makes the [1] index throw; runCatching turns that into a
                // null user id.
                String(
                        Base64.decode(userToken.split("\\.".toRegex()).dropLastWhile { part -> part.isEmpty() }[1], Base64.URL_SAFE),
                        Charsets.UTF_8
                )
            } catch (e: UnsupportedEncodingException) {
                ""
            }
            gson.fromJson(decoded, JsonObject::class.java).get("user_id").asString
        }.getOrNull()

        // userId is replaced by the verified value only after parseAuthResponse succeeds.
        runCatching {
            authResponse = AuthTokenDecoder.parseAuthResponse(userToken)
            userId = authResponse.result.user
            belsaro.config.userToken = authResponse.result.token
            belsaro.segment?.identifyUser(userId)
        }.onFailure { e ->
            if (!::authResponse.isInitialized) userId = payloadUserId
            throw e
        }
    }

    /** Hands a new user token from the host to the session, as [authenticate] does. */
    fun updateToken(token: String) = authenticate(token)

    /** Registers a user; [GetTokenContinuation] stores the token and tells the host. */
    internal suspend fun getUserToken(request: ActionRequest) = GetTokenContinuation(this, request)()

    suspend fun getLinkItemsList(
            accounts: List<String>?,
            amount: Int,
            filterByName: String?,
            categoryName: String?,
            categoryKind: String?,
            absoluteIndex: Int,
            filterBySupportsRT: Boolean,
            filterByLoginHint: Boolean,
            filterByPayrollOnly: Boolean,
            loginHint: Boolean
    ): FormsListResponse {
        // Empty joined lists and blank ids become null so Retrofit leaves those query parameters
        // out. Item ids are dropped whenever a non-blank query is given.
        return runRequest(retryEnabled = true) {
            linkService.getSearchLinkItemsList(
                    linkItems = if (accounts.isNullOrEmpty() || !filterByName.isNullOrBlank()) null else accounts.joinToString(","),
                    idNotIn = belsaro.config.excludeLinkItems.joinToString(",").ifEmpty { null },
                    kindNotIn = belsaro.config.excludeCategories.joinToString(",").ifEmpty { null },
                    limit = amount,
                    grouping = categoryName,
                    search = filterByName,
                    pdSupport = if (belsaro.config.payDistributionItemsOnly) true else null,
                    pdConfig = if (belsaro.config.payDistributionItemsOnly) belsaro.config.payDistributionConfig else null,
                    kind = categoryKind,
                    obfuscation = absoluteIndex,
                    includeHidden = loginHint,
                    includeMissingIntegration = filterByLoginHint,
                    onlyNotGrouping = filterByPayrollOnly,
                    includeGroupingOnlyLinkItems = filterBySupportsRT,
                    searchV2Enabled = belsaro.config.useSearchV2Api
            )
        }
    }

    /** The request form of the account and client use cases. */
    suspend fun <T> performRequest(isPost: Boolean = false, isDelete: Boolean = false, continuation: suspend () -> T): T =
        runRequest(authRequired = isPost || isDelete, function = continuation)

    /** The request form of the connection, form, pay distribution and search use cases. */
    suspend fun <T> performRequest(requiresLogin: Boolean = false, block: suspend () -> T): T =
        runRequest(authRequired = requiresLogin, function = block)

    /**
     * Runs [function] and, when it fails with an HTTP error, passes the error's response to
     * [ResponseErrorChecker] before rethrowing.
     *
     * @param authRequired forwarded to [ResponseErrorChecker] as the retry-required flag
     * @param retryEnabled forwarded to [ResponseErrorChecker]
     * @param function the API call to run
     */
    private suspend fun <T> runRequest(
            authRequired: Boolean = false,
            retryEnabled: Boolean = false,
            function: suspend () -> T
    ): T = runCatching {
        function()
    }.getOrElse {
        // Only HTTP errors reach ResponseErrorChecker; if it returns normally, the original
        // exception is still rethrown.
        if (it is HttpException) {
            ResponseErrorChecker.checkResponse(
                    it.response(),
                    authRequired,
                    retryEnabled
            )
        }
        throw it
    }

    /**
     * Throws if [authenticate] never succeeded, since authResponse is lateinit, or if no bearer
     * token is present.
     */
    val accessToken: String
        get() {
            return authResponse.result.getBearerToken() ?: throw MissingBearerTokenException
        }

    fun getAccessToken(api: Api = this): String = api.accessToken

    companion object {
        fun getAccessToken(api: Api): String = api.accessToken
    }
}
