/*
 * Declares the Retrofit suspend calls for accounts, link-item search, forms and pay-distribution
 * validation, each mapped to one HTTP request with no shared state. Most calls take the full
 * Authorization header value as an argument, so callers supply it per request; the three search
 * calls and validatePdConfig send none. Paths have no leading slash, so they are appended to the
 * base URL's path. Calls typed with a body throw HttpException on a non-2xx status, while the
 * Response<Void> calls return the status for the caller to check.
 */
package com.belsaro.data.network.services

import com.belsaro.data.network.requests.AccountReauthRequest
import com.belsaro.data.network.requests.AccountRequest
import com.belsaro.data.network.requests.CreateFormRequest
import com.belsaro.data.network.requests.MfaRequest
import com.belsaro.data.network.requests.PayDistributionConfigRequest
import com.belsaro.data.network.requests.PdRequest
import com.belsaro.data.network.requests.UserActionRequest
import com.belsaro.data.network.requests.ValidationPdRequest
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.data.network.responses.AccountsResponse
import com.belsaro.data.network.responses.FormResponse
import com.belsaro.data.network.responses.FormTemplateResponse
import com.belsaro.data.network.responses.FormsListResponse
import com.belsaro.data.network.responses.FormsResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface LinkService {

    /**
     * Fixed JSON headers go out with the per-call Authorization value, and the reply must parse as
     * AccountResponse.
     */
    @POST("link/v1/accounts")
    @Headers(
        "Content-Type:application/json",
        "Accept:application/json"
    )
    suspend fun createAccount(
        @Header("Authorization") authorization: String,
        @Body accountRequest: AccountRequest
    ): AccountResponse

    /**
     * currentUserId fills the {id} segment of the accounts path, so the MFA answer is posted to
     * that account resource.
     */
    @POST("link/v1/accounts/{id}/submit_mfa")
    @Headers(
        "Content-Type:application/json",
        "Accept:application/json"
    )
    suspend fun submitMfa(
        @Header("Authorization") authorization: String,
        @Path("id") currentUserId: String,
        @Body mfaRequest: MfaRequest
    ): AccountResponse

    @POST("link/v1/accounts/{id}/submit_pd")
    @Headers(
        "Content-Type:application/json",
        "Accept:application/json"
    )
    suspend fun submitPd(
        @Header("Authorization") authorization: String,
        @Path("id") currentUserId: String,
        @Body pdRequest: PdRequest
    ): AccountResponse


    /**
     * Posts a PayDistributionConfigRequest to the account's update_pd path and parses the reply as
     * AccountResponse.
     */
    @POST("link/v1/accounts/{id}/update_pd")
    @Headers(
        "Content-Type:application/json",
        "Accept:application/json"
    )
    suspend fun updatePd(
        @Header("Authorization") authorization: String,
        @Path("id") currentUserId: String,
        @Body pdUpdateRequest: PayDistributionConfigRequest
    ): AccountResponse


    @POST("link/v1/accounts/{id}/reauthenticate")
    @Headers(
        "Content-Type:application/json",
        "Accept:application/json"
    )
    suspend fun reauthenticateAccount(
        @Header("Authorization") authorization: String,
        @Path("id") accountId: String,
        @Body request: AccountReauthRequest
    ): AccountResponse


    /**
     * The path is under user-actions, not accounts, yet the reply is still parsed as
     * AccountResponse.
     */
    @POST("link/v1/user-actions/{id}/submit")
    @Headers(
        "Content-Type:application/json",
        "Accept:application/json"
    )
    suspend fun submitUserAction(
        @Header("Authorization") authorization: String,
        @Path("id") userActionId: String,
        @Body userActionRequest: UserActionRequest
    ): AccountResponse

    /**
     * accountId comes before the Authorization argument here, the reverse of the other calls, so
     * positional callers must follow this order.
     */
    @PUT("link/v1/accounts/{accId}")
    @Headers(
        "Content-Type:application/json",
        "Accept:application/json"
    )
    suspend fun updateAccount(
        @Path("accId") accountId: String,
        @Header("Authorization") authorization: String,
        @Body accountRequest: AccountRequest
    ): AccountResponse

    /**
     * Retrofit leaves out any query whose value is null, so the nullable filters are optional;
     * limit is 50 only when the argument is omitted, and passing null drops it. Booleans are sent
     * as true or false, and searchV2Enabled is always sent, false unless set.
     */
    @GET("link/v1/search/link-items")
    suspend fun getSearchLinkItemsList(
        @Query("id_in") linkItems: String?,
        @Query("id.not_in") idNotIn: String?,
        @Query("kind.not_in") kindNotIn: String?,
        @Query("limit") limit: Int? = 50,
        @Query("grouping") grouping: String?,
        @Query("q") search: String?,
        @Query("supports_pd") pdSupport: Boolean?,
        @Query("supports_pd_config") pdConfig: String?,
        @Query("kind") kind: String?,
        @Query("s") obfuscation: Int,
        @Query("include_hidden") includeHidden: Boolean,
        @Query("include_missing_integration") includeMissingIntegration: Boolean,
        @Query("only_not_grouping") onlyNotGrouping: Boolean,
        @Query("include_grouping_only_link_items") includeGroupingOnlyLinkItems: Boolean,
        @Query("search_v2_enabled") searchV2Enabled: Boolean = false
    ): FormsListResponse

    @GET("link/v1/accounts/{id}")
    suspend fun getAccount(
        @Header("Authorization") authorization: String,
        @Path("id") currentUserId: String
    ): AccountResponse

    /**
     * Same search endpoint narrowed to the ids in linkItems with a default limit of 1, so at most
     * one item is requested.
     */
    @GET("link/v1/search/link-items")
    suspend fun checkPDSupport(
        @Query("id_in") linkItems: String,
        @Query("limit") limit: Int? = 1,
        @Query("supports_pd") pdSupport: Boolean?,
        @Query("supports_pd_config") pdConfig: String?,
        @Query("search_v2_enabled") searchV2Enabled: Boolean = false
    ): FormsListResponse

    /**
     * No limit query is sent here, unlike the other two search calls, and s and include_hidden are
     * always included.
     */
    @GET("link/v1/search/link-items")
    suspend fun getLinkItemsFromAccountsList(
        @Query("id_in") linkItems: String,
        @Query("supports_pd") pdSupport: Boolean?,
        @Query("supports_pd_config") pdConfig: String?,
        @Query("s") obfuscation: Int,
        @Query("include_hidden") includeHidden: Boolean,
        @Query("search_v2_enabled") searchV2Enabled: Boolean = false
    ): FormsListResponse


    /**
     * limit defaults to 10000, so one request asks for up to that many accounts for the given
     * user.
     */
    @GET("link/v1/accounts")
    @Headers(
        "Content-Type:application/json",
        "Accept:application/json"
    )
    suspend fun getAccounts(
        @Header("Authorization") authorization: String,
        @Query("limit") limit: Int = 10000,
        @Query("user") user: String
    ): AccountsResponse


    /**
     * Returns Response<Void>, so a failed delete does not throw; check isSuccessful on the result.
     */
    @DELETE("link/v1/accounts/{id}")
    suspend fun deleteAccount(
        @Header("Authorization") authorization: String,
        @Path("id") currentUserId: String
    ): Response<Void>

    @POST("link/v1/forms")
    @Headers(
        "Content-Type:application/json",
        "Accept:application/json"
    )
    suspend fun createForm(
        @Header("Authorization") authorization: String,
        @Body request: CreateFormRequest
    ): FormResponse

    @GET("link/v1/forms")
    suspend fun getForms(
        @Header("Authorization") authorization: String,
        @Query("account") account: String
    ): FormsResponse

    /**
     * This path lacks the link/ prefix used elsewhere, so it resolves to v1/form-templates under
     * the base URL; a null version omits the query.
     */
    @GET("v1/form-templates/{id}")
    suspend fun getFormTemplate(
        @Header("Authorization") authorization: String,
        @Path("id") formId: String,
        @Query("version") version: String?
    ): FormTemplateResponse

    /**
     * Multipart upload: the unnamed file part must be a MultipartBody.Part carrying its own name
     * and filename, and field is sent as a part named field.
     */
    @Multipart
    @POST("link/v1/forms/{formId}/answer")
    suspend fun uploadFormFile(
        @Header("Authorization") authorization: String,
        @Path("formId") formId: String,
        @Part file: MultipartBody.Part,
        @Part("field") field: RequestBody
    ): FormsResponse.Form

    /**
     * Same answer path as uploadFormFile, but the map is serialized as a flat JSON object of
     * string keys and values.
     */
    @POST("link/v1/forms/{formId}/answer")
    @Headers(
        "Content-Type:application/json",
        "Accept:application/json"
    )
    suspend fun submitFormAnswers(
        @Header("Authorization") authorization: String,
        @Path("formId") formId: String,
        @Body request: Map<String, String>
    ): Response<Void>

    /**
     * Has no body parameter, so the POST sends an empty body, with formId naming the form to
     * submit.
     */
    @POST("link/v1/forms/{formId}/submit")
    @Headers(
        "Content-Type:application/json",
        "Accept:application/json"
    )
    suspend fun submitForm(
        @Header("Authorization") authorization: String,
        @Path("formId") formId: String
    ): Response<Void>

    /**
     * Sends neither an Authorization header nor the fixed JSON headers.
     */
    @POST("link/v1/validation/pd_config")
    suspend fun validatePdConfig(
        @Body request: ValidationPdRequest
    ): Response<Void>

    @DELETE("link/v1/forms/{formId}/files/{fileId}")
    @Headers(
        "Content-Type:application/json",
        "Accept:application/json"
    )
    suspend fun deleteFormFile(
        @Header("Authorization") authorization: String,
        @Path("formId") formId: String, @Path("fileId") fileId: String
    ): Response<Void>

    @DELETE("link/v1/forms/{formId}/files")
    @Headers(
        "Content-Type:application/json",
        "Accept:application/json"
    )
    suspend fun deleteFormFiles(
        @Header("Authorization") authorization: String,
        @Path("formId") formId: String
    ): Response<Void>
}
