// Stand-in for the link API that the link SDK (com.belsaro) calls: a small in-memory HTTP server on
// 127.0.0.1 for tests and the example host, not the real service. Clients (link keys), customizations,
// the link-item catalogue, users and accounts are data handed to it (a JSON file or the constructor);
// every answer is computed from that data and the request. Served so far: plugins, customizations,
// user registration, link-item search, pay distribution config validation, the user's account list and
// accounts: a login creates one after checking its credentials, and each poll moves it on as the data says;
// forms: form templates (JSON schema and UI schema as data), forms of an account, answers (JSON, or multipart files
// that it keeps), submission and file removal; MFA (submit_mfa, user-action submit) and reauthentication; account
// removal and pay distribution (submit_pd, update_pd).
package stubs.link

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64

/**
 * [data] holds `clients` ([{link_key, client, company_name, permissions}]), `customizations`
 * ({id: customization body}), `link_items` (catalogue entries as the search returns them, plus
 * `kind` and `hidden` for filtering, and `suggested_pay_distribution` for accounts that connect with a PD config), `users` and `accounts` (arrays, grown by the requests), `form_templates`
 * ({id: {version, json_schema, ui_schema}}), `forms` ([{id, account, template, version, status, data}], grown),
 * `test_users` ([{link_item, credentials, steps}]) and `failed_login_steps`: the connection statuses
 * an account goes through, one a poll ("error:CODE" ends in that error code).
 */
class LinkApiStub(private val data: JsonObject, port: Int = 0) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = server.address.port
    /** Every request as "METHOD /path?query", in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    /** Each account's remaining connection statuses, by account id. */
    private val steps = mutableMapOf<String, MutableList<String>>()

    init {
        for (key in listOf("clients", "link_items", "users", "accounts", "test_users")) if (!data.has(key)) data.add(key, JsonArray())
        if (!data.has("customizations")) data.add("customizations", JsonObject())
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    /** The base URL a host gives `loginWith` as its apiHost. */
    val apiHost: String get() = "http://127.0.0.1:$port/v1/"

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = parseQuery(exchange.requestURI.rawQuery)
        requests += "${exchange.requestMethod} $path" + (exchange.requestURI.rawQuery?.let { "?$it" } ?: "")
        val raw = exchange.requestBody.readBytes()
        val body = raw.decodeToString()
        val (status, answer) = synchronized(data) {
            when {
                path.startsWith("/link/v1/forms") || path.startsWith("/v1/form-templates/") -> userOf(exchange)
                    ?.let { forms(it, exchange.requestMethod, path, query, exchange.requestHeaders.getFirst("Content-Type"), raw) }
                    ?: (401 to tokenNotValid())
                exchange.requestMethod == "GET" && path.startsWith("/link/v1/plugins/") -> plugin(path.substringAfterLast('/'))
                exchange.requestMethod == "GET" && path.startsWith("/link/v1/customizations/") -> customization(path.substringAfterLast('/'))
                exchange.requestMethod == "POST" && path == "/link/v1/users/actions" -> userAction(parse(body))
                exchange.requestMethod == "GET" && path == "/link/v1/search/link-items" -> search(query)
                exchange.requestMethod == "POST" && path == "/link/v1/validation/pd_config" -> validatePdConfig(parse(body))
                exchange.requestMethod == "GET" && path == "/link/v1/accounts" ->
                    userOf(exchange)?.let { accounts(it, query) } ?: (401 to tokenNotValid())
                (exchange.requestMethod == "DELETE" && ACCOUNT.matches(path)) ||
                    (exchange.requestMethod == "POST" && PD_UPDATE.matches(path)) ->
                    userOf(exchange)?.let { payDistributionOrRemoval(it, exchange.requestMethod, path, parse(body)) }
                        ?: (401 to tokenNotValid())
                exchange.requestMethod == "POST" && MFA_OR_REAUTH.matches(path) ->
                    userOf(exchange)?.let { mfaOrReauth(it, path, parse(body)) } ?: (401 to tokenNotValid())
                path.startsWith("/link/v1/accounts") -> userOf(exchange)?.let { user ->
                    val id = path.removePrefix("/link/v1/accounts").trim('/').ifEmpty { null }
                    when (exchange.requestMethod) {
                        "POST" -> if (id == null) saveAccount(user, null, parse(body)) else 404 to error("Not found.")
                        "PUT" -> saveAccount(user, id, parse(body))
                        "GET" -> pollAccount(user, id)
                        else -> 405 to error("Method not allowed.")
                    }
                } ?: (401 to tokenNotValid())
                else -> 404 to error("Not found.")
            }
        }
        val bytes = Gson().toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun plugin(linkKey: String): Pair<Int, JsonElement> {
        val client = objects("clients").firstOrNull { it.str("link_key") == linkKey } ?: return 404 to error("Not found.")
        return 200 to JsonObject().apply {
            addProperty("client", client.str("client"))
            addProperty("company_name", client.str("company_name"))
            add("permissions", client.get("permissions") ?: JsonArray())
        }
    }

    private fun customization(id: String): Pair<Int, JsonElement> =
        data.getAsJsonObject("customizations").get(id)?.let { 200 to it } ?: (404 to error("Not found."))

    /** `register` makes a user of a known client and a token whose payload holds user_id and exp. */
    private fun userAction(request: JsonObject?): Pair<Int, JsonElement> {
        if (request?.str("action") != "register") return 400 to error("Unknown action.")
        val clientId = request.getAsJsonObject("payload")?.str("client")
        if (objects("clients").none { it.str("client") == clientId }) return 400 to error("Unknown client.")
        val userId = generateSequence(1) { it + 1 }.map { "user-$it" }.first { id -> objects("users").none { it.str("id") == id } }
        val token = tokenFor(userId, System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS)
        data.getAsJsonArray("users").add(JsonObject().apply {
            addProperty("id", userId); addProperty("client", clientId); addProperty("token", token)
        })
        return 200 to JsonObject().apply {
            add("result", JsonObject().apply { addProperty("token", token); addProperty("user", userId) })
        }
    }

    /** Filters the catalogue the way the SDK asks: ids, excluded ids and kinds, kind, name query, PD support, hidden, limit. */
    private fun search(query: Map<String, String>): Pair<Int, JsonElement> {
        val ids = query["id_in"]?.split(',')?.filter { it.isNotBlank() }
        val notIds = query["id.not_in"]?.split(',').orEmpty()
        val notKinds = query["kind.not_in"]?.split(',').orEmpty()
        val text = query["q"]?.trim()?.lowercase().orEmpty()
        val results = objects("link_items").filter { item ->
            (ids == null || item.str("id") in ids) &&
                item.str("id") !in notIds && item.str("kind") !in notKinds &&
                (query["kind"].isNullOrBlank() || item.str("kind") == query["kind"]) &&
                (text.isEmpty() || item.str("name").orEmpty().lowercase().contains(text)) &&
                (query["supports_pd"] != "true" || item.getAsJsonObject("features")
                    ?.getAsJsonObject("pay_distribution_write")?.get("supported")?.asBoolean == true) &&
                (query["include_hidden"] == "true" || item.get("hidden")?.asBoolean != true)
        }.take(query["limit"]?.toIntOrNull() ?: 50)
        return 200 to JsonObject().apply { add("results", JsonArray().apply { results.forEach { add(it) } }) }
    }

    /** The caller's accounts; `user` must name the caller when given. */
    private fun accounts(userId: String, query: Map<String, String>): Pair<Int, JsonElement> {
        if (query["user"] != null && query["user"] != userId) return 403 to error("Not your user.")
        val own = objects("accounts").filter { it.str("user") == userId }.take(query["limit"]?.toIntOrNull() ?: 10000)
        return 200 to JsonObject().apply { add("results", JsonArray().apply { own.forEach { advancePd(it); add(it) } }) }
    }

    /** Uploaded files' contents by file id. */
    val files: MutableMap<String, ByteArray> = mutableMapOf()

    /** The form routes, for the caller's own accounts; each change recounts the account's form availability. */
    private fun forms(userId: String, method: String, path: String, query: Map<String, String>, type: String?, raw: ByteArray): Pair<Int, JsonElement> {
        val forms = data.getAsJsonArray("forms") ?: JsonArray().also { data.add("forms", it) }
        val templates = data.getAsJsonObject("form_templates") ?: JsonObject()
        fun ownAccount(id: String?) = objects("accounts").firstOrNull { it.str("id") == id && it.str("user") == userId }
        if (path.startsWith("/v1/form-templates/")) {
            val template = templates.getAsJsonObject(path.substringAfterLast('/'))
                ?.takeIf { query["version"] == null || it.str("version") == query["version"] } ?: return 404 to error("Not found.")
            return 200 to JsonObject().apply { add("json_schema", template.get("json_schema")); add("ui_schema", template.get("ui_schema")) }
        }
        if (path == "/link/v1/forms") return when (method) {
            "GET" -> ownAccount(query["account"])?.let { account ->
                200 to JsonObject().apply { add("results", JsonArray().apply { forms.map { it.asJsonObject }.filter { it.str("account") == account.str("id") }.forEach { add(it) } }) }
            } ?: (404 to error("Not found."))
            else -> {
                val request = parse(raw.decodeToString())
                val account = ownAccount(request?.str("account")) ?: return 400 to error("Unknown account.")
                val template = templates.getAsJsonObject(request?.str("form_template")) ?: return 400 to error("Unknown form template.")
                val form = JsonObject().apply {
                    addProperty("id", "form-${forms.size() + 1}"); addProperty("account", account.str("id"))
                    addProperty("template", request?.str("form_template")); addProperty("version", template.str("version"))
                    addProperty("status", "draft"); add("data", JsonObject())
                }
                forms.add(form)
                201 to form
            }
        }
        val parts = path.removePrefix("/link/v1/forms/").split('/')
        val form = forms.map { it.asJsonObject }.firstOrNull { it.str("id") == parts[0] && ownAccount(it.str("account")) != null }
            ?: return 404 to error("Not found.")
        val data = form.getAsJsonObject("data")
        val answer = when {
            method == "POST" && parts.getOrNull(1) == "answer" && type?.startsWith("multipart/form-data") == true -> {
                val fields = multipart(raw, type.substringAfter("boundary=").trim('"'))
                val (name, content) = fields["file"] ?: return 400 to error("file is required.")
                val field = fields["field"]?.second?.decodeToString() ?: return 400 to error("field is required.")
                val list = data.getAsJsonArray(field) ?: JsonArray().also { data.add(field, it) }
                if (list.any { it.asJsonObject.str("name") == name && files[it.asJsonObject.str("file_id")]?.contentEquals(content) == true })
                    return 409 to error("This file was already uploaded.")
                val fileId = "file-${files.size + 1}"
                files[fileId] = content
                list.add(JsonObject().apply {
                    addProperty("file_id", fileId); addProperty("name", name); addProperty("size", content.size)
                    addProperty("status", "available"); addProperty("created_at", java.time.LocalDateTime.now().withNano(0).toString())
                })
                200 to form
            }
            method == "POST" && parts.getOrNull(1) == "answer" -> {
                val answers = parse(raw.decodeToString()) ?: return 400 to error("A JSON object of answers is required.")
                answers.entrySet().forEach { (key, value) -> data.add(key, value) }
                200 to form
            }
            method == "POST" && parts.getOrNull(1) == "submit" -> {
                form.addProperty("status", "submitted"); 200 to form
            }
            method == "DELETE" && parts.getOrNull(1) == "files" -> {
                data.entrySet().filter { it.value.isJsonArray }.forEach { (_, list) ->
                    val each = list.asJsonArray.iterator()
                    while (each.hasNext()) if (each.next().asJsonObject.str("file_id").let { parts.size == 2 || it == parts[2] }) each.remove()
                }
                200 to JsonObject()
            }
            else -> return 404 to error("Not found.")
        }
        // Submitted forms and their files are what the account offers as uploaded documents.
        ownAccount(form.str("account"))?.add("availability", JsonObject().apply {
            val submitted = forms.map { it.asJsonObject }.filter { it.str("account") == form.str("account") && it.str("status") == "submitted" }
            add("forms", JsonObject().apply {
                addProperty("available_count", submitted.size)
                addProperty("files_count", submitted.sumOf { f -> f.getAsJsonObject("data").entrySet().filter { it.value.isJsonArray }.sumOf { it.value.asJsonArray.size() } })
            })
        })
        return answer
    }

    /** The parts of a multipart body by name: (file name, content). */
    private fun multipart(raw: ByteArray, boundary: String): Map<String, Pair<String?, ByteArray>> {
        val text = String(raw, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "").takeIf { "Content-Disposition" in it } ?: return@mapNotNull null
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            name to (fileName to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }.toMap()
    }

    /** Pay distribution steps that the next read of an account applies: account id to the status it reaches. */
    private val pendingPd = mutableMapOf<String, JsonObject>()
    /** Each account's last `pay_distribution_update` sent to `submit_pd`, as received. */
    val submittedPd: MutableMap<String, JsonObject> = java.util.Collections.synchronizedMap(mutableMapOf())

    /** `GET` and `DELETE accounts/{id}`, `POST accounts/{id}/submit_pd` and `POST accounts/{id}/update_pd` on the caller's own account. */
    private fun payDistributionOrRemoval(userId: String, method: String, path: String, request: JsonObject?): Pair<Int, JsonElement> {
        val parts = path.removePrefix("/link/v1/accounts/").split('/')
        val account = objects("accounts").firstOrNull { it.str("id") == parts[0] && it.str("user") == userId }
            ?: return 404 to error("Not found.")
        val item = objects("link_items").firstOrNull { it.str("id") == account.str("data_partner") }
        val supportsPd = item?.getAsJsonObject("features")?.getAsJsonObject("pay_distribution_write")?.get("supported")?.asBoolean == true
        return when {
            method == "GET" -> 200 to account.also { advancePd(it) }
            method == "DELETE" -> {
                data.getAsJsonArray("accounts").remove(account); 200 to JsonObject()
            }
            method == "POST" && parts.getOrNull(1) == "update_pd" -> when {
                !supportsPd -> 400 to error("Pay distribution is not supported.")
                request?.str("pay_distribution_config").isNullOrBlank() -> 400 to error("pay_distribution_config is required.")
                account.getAsJsonObject("connection")?.str("status") != "connected" -> 400 to error("Account is not connected.")
                else -> 200 to startPdUpdate(account, item!!)
            }
            else -> {
                val update = request?.getAsJsonObject("pay_distribution_update")
                update?.let { submittedPd[parts[0]] = it }
                val problem = when {
                    account.getAsJsonObject("pay_distribution")?.str("status") != "awaiting_confirmation" -> "Nothing awaits confirmation."
                    update?.str("pay_distribution_config").isNullOrBlank() -> "pay_distribution_config is required."
                    else -> allocationProblem(account.getAsJsonObject("suggested_pay_distribution"), update!!)
                }
                if (problem != null) 400 to error(problem) else 200 to startPdUpdate(account, item!!)
            }
        }
    }

    /**
     * What is wrong with a submitted distribution, or null: every bank allocation and card must be one the suggestion
     * offers; percent allocations add up to 100 (or leave a remainder); amounts are numbers with one remainder at most.
     */
    private fun allocationProblem(suggested: JsonObject?, update: JsonObject): String? {
        val allocations = update.getAsJsonArray("allocations")?.map { it.asJsonObject }.orEmpty()
        val cards = update.getAsJsonArray("cards")?.map { it.asJsonObject.str("id") }.orEmpty()
        fun ids(key: String) = suggested?.get(key)?.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonArray("allocations")
            ?.map { it.asJsonObject.str("id") }.orEmpty()
        val bankIds = ids("suggested_amount_allocations") + ids("suggested_percent_allocations")
        val values = allocations.map { it.str("value") }
        val remainders = values.count { it == "remainder" }
        val numbers = values.filter { it != "remainder" }.map { it?.toBigDecimalOrNull() ?: return "Allocation values must be numbers." }
        return when {
            allocations.isEmpty() && cards.isEmpty() -> "No allocations."
            allocations.any { it.str("id") !in bankIds } -> "Unknown bank allocation."
            cards.any { it !in ids("suggested_card_allocations") } -> "Unknown card."
            allocations.any { it.str("type") !in listOf("amount", "percent") } -> "Allocation type must be amount or percent."
            numbers.any { it.signum() < 0 } || remainders > 1 -> "Invalid allocation values."
            allocations.any { it.str("type") == "percent" } && remainders == 0 &&
                numbers.fold(java.math.BigDecimal.ZERO, java.math.BigDecimal::add).compareTo(java.math.BigDecimal(100)) != 0 ->
                "Percent allocations must add up to 100."
            else -> null
        }
    }

    /** The distribution goes to `updating`; the next read of the account finishes it: success, or error with the link item's `pd_error_code`. */
    private fun startPdUpdate(account: JsonObject, item: JsonObject): JsonObject {
        account.add("pay_distribution", JsonObject().apply { addProperty("status", "updating") })
        pendingPd[account.str("id")!!] = JsonObject().apply {
            val code = item.str("pd_error_code")
            addProperty("status", if (code == null) "success" else "error")
            code?.let { addProperty("error_code", it) }
        }
        return account
    }

    /** Applies a pending pay distribution step to [account] as it is read. */
    private fun advancePd(account: JsonObject) = pendingPd.remove(account.str("id"))?.let { account.add("pay_distribution", it) }

    /** Accounts whose MFA was passed: the account state machine connects them instead of asking again. */
    private val mfaPassed = mutableSetOf<String>()

    /**
     * Asks for MFA when the link item of [account] has an `mfa` ({mfa_type, mfa_message, code}) not yet passed:
     * the account awaits MFA with the item's type and message. Returns whether it did.
     */
    private fun awaitMfa(account: JsonObject): Boolean {
        val mfa = objects("link_items").firstOrNull { it.str("id") == account.str("data_partner") }?.getAsJsonObject("mfa")
        if (mfa == null || account.str("id") in mfaPassed) return false
        account.add("connection", JsonObject().apply { addProperty("status", "awaiting_mfa") })
        account.addProperty("mfa_type", mfa.str("mfa_type")); account.addProperty("mfa_message", mfa.str("mfa_message"))
        return true
    }

    /**
     * `POST accounts/{id}/submit_mfa` ({token, mfa_type}) on the caller's account that awaits MFA (or failed it): the
     * item's code, or none for a type with nothing to type, lets the connection go on (pending); another gives the
     * error `invalid_mfa`. `POST accounts/{id}/reauthenticate` starts the connection again. `POST user-actions/{id}/submit`
     * ({mfa_token}) answers the MFA of a pay distribution user action: the code finishes it, another fails it.
     */
    private fun mfaOrReauth(userId: String, path: String, request: JsonObject?): Pair<Int, JsonElement> {
        val id = path.split('/')[4]
        val own = objects("accounts").filter { it.str("user") == userId }
        if (path.startsWith("/link/v1/user-actions/")) {
            val account = own.firstOrNull { it.getAsJsonObject("pay_distribution")?.getAsJsonObject("user_action")?.str("id") == id }
                ?: return 404 to error("Not found.")
            val code = objects("link_items").firstOrNull { it.str("id") == account.str("data_partner") }?.getAsJsonObject("mfa")?.str("code")
            account.add("pay_distribution", JsonObject().apply {
                if (request?.str("mfa_token") == code) addProperty("status", "success")
                else { addProperty("status", "error"); addProperty("error_code", "invalid_mfa") }
            })
            return 200 to account
        }
        val account = own.firstOrNull { it.str("id") == id } ?: return 404 to error("Not found.")
        val connection = account.getAsJsonObject("connection")
        if (path.endsWith("/reauthenticate")) {
            account.add("connection", JsonObject().apply { addProperty("status", "pending") })
            return 200 to account
        }
        if (connection?.str("status") != "awaiting_mfa" && connection?.str("error_code") != "invalid_mfa") return 400 to error("No MFA is awaited.")
        val mfa = objects("link_items").firstOrNull { it.str("id") == account.str("data_partner") }?.getAsJsonObject("mfa")
        if (request?.str("token") == mfa?.str("code")) {
            mfaPassed += id
            account.add("connection", JsonObject().apply { addProperty("status", "pending") })
        } else account.add("connection", JsonObject().apply { addProperty("status", "error"); addProperty("error_code", "invalid_mfa") })
        return 200 to account
    }

    /**
     * Creates (or, with [id], replaces the credentials of) the caller's account on a link item: every field the
     * item's auth requirements show must be filled; a test user's credentials give its steps, others the failed ones.
     */
    private fun saveAccount(userId: String, id: String?, request: JsonObject?): Pair<Int, JsonElement> {
        val item = objects("link_items").firstOrNull { it.str("id") == request?.str("data_partner") }
            ?: return 400 to error("Unknown link item.")
        if (request?.str("user") != userId) return 403 to error("Not your user.")
        val credentials = request.getAsJsonObject("credentials")?.entrySet()?.associate { it.key to it.value.asString }.orEmpty()
        val missing = item.getAsJsonObject("auth_requirements")?.entrySet().orEmpty().filter { (key, field) ->
            field.asJsonObject.getAsJsonObject("show_when")?.entrySet().orEmpty()
                .all { (other, values) -> values.asJsonArray.any { it.asString == credentials[other] } } &&
                credentials[key].isNullOrBlank()
        }.map { it.key }
        if (missing.isNotEmpty()) return 400 to JsonObject().apply {
            missing.forEach { add(it, JsonArray().apply { add("This field is required.") }) }
        }
        val existing = id?.let { objects("accounts").firstOrNull { it.str("id") == id && it.str("user") == userId } ?: return 404 to error("Not found.") }
        val account = existing ?: JsonObject().apply {
            // An id no account of this process had before, as a server's are: the SDK sends some callbacks once per account id.
            addProperty("id", generateSequence(1) { it + 1 }.map { "acc-$it" }.first { id -> objects("accounts").none { it.str("id") == id } && mintedIds.add(id) }); addProperty("user", userId)
            addProperty("data_partner", item.str("id")); addProperty("was_connected", false)
            data.getAsJsonArray("accounts").add(this)
        }
        val user = objects("test_users").firstOrNull { it.str("link_item") == item.str("id") &&
            it.getAsJsonObject("credentials").entrySet().all { (key, value) -> credentials[key] == value.asString } }
        steps[account.str("id")!!] = ((user?.getAsJsonArray("steps") ?: data.getAsJsonArray("failed_login_steps"))
            ?.map { it.asString } ?: listOf("connected")).toMutableList()
        if (request.str("pay_distribution_config").isNullOrBlank()) pdRequested -= account.str("id")!! else pdRequested += account.str("id")!!
        return 201 to advance(account)
    }

    /** The caller's account, moved on to its next connection status. */
    private fun pollAccount(userId: String, id: String?): Pair<Int, JsonElement> =
        objects("accounts").firstOrNull { it.str("id") == id && it.str("user") == userId }?.let { advancePd(it); 200 to (if (steps[id] == null && it.getAsJsonObject("connection")?.str("status") != "pending") it else advance(it)) }
            ?: (404 to error("Not found."))

    private fun advance(account: JsonObject): JsonObject {
        // An account that awaits MFA (or failed it) stays so until submit_mfa; one about to connect asks for it first.
        val connection = account.getAsJsonObject("connection")
        if (connection?.str("status") == "awaiting_mfa" || connection?.str("error_code") == "invalid_mfa") return account
        if ((steps[account.str("id")]?.firstOrNull() ?: "connected") == "connected" && awaitMfa(account)) return account
        val remaining = steps[account.str("id")].orEmpty().toMutableList()
        val step = (if (remaining.size > 1) remaining.removeAt(0) else remaining.firstOrNull()) ?: "connected"
        steps[account.str("id")!!] = remaining
        account.add("connection", JsonObject().apply {
            addProperty("status", step.substringBefore(':'))
            addProperty("error_code", step.substringAfter(':', "").ifEmpty { null })
        })
        if (step == "connected") account.addProperty("was_connected", true)
        if (step == "connected" && connection?.str("status") != "connected") suggestPd(account)
        return account
    }

    /** Accounts saved with a pay distribution config. */
    private val pdRequested = mutableSetOf<String>()

    /**
     * An account that connects with a pay distribution config on an item with a `suggested_pay_distribution` gets it:
     * its distribution is `scanning`, and the next read makes it `awaiting_confirmation`.
     */
    private fun suggestPd(account: JsonObject) {
        val suggestion = objects("link_items").firstOrNull { it.str("id") == account.str("data_partner") }?.get("suggested_pay_distribution")
        if (suggestion == null || account.str("id") !in pdRequested) return
        account.add("suggested_pay_distribution", suggestion.deepCopy())
        account.add("pay_distribution", JsonObject().apply { addProperty("status", "scanning") })
        pendingPd[account.str("id")!!] = JsonObject().apply { addProperty("status", "awaiting_confirmation") }
    }

    /** The user of a bearer token that this stand-in knows, whose payload is unexpired; else null. */
    private fun userOf(exchange: HttpExchange): String? {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim() ?: return null
        val payload = runCatching {
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(token.split('.')[1]))).asJsonObject
        }.getOrNull() ?: return null
        val userId = payload.str("user_id")
        val exp = payload.get("exp")?.asLong ?: return null
        return userId.takeIf { exp > System.currentTimeMillis() / 1000 && objects("users").any { it.str("id") == userId } }
    }

    /** A config is valid for a known client when it is a JSON object; otherwise 400 naming the config field. */
    private fun validatePdConfig(request: JsonObject?): Pair<Int, JsonElement> {
        val config = runCatching { JsonParser.parseString(request?.str("pay_distribution_config")) }.getOrNull()
        return when {
            objects("clients").none { it.str("client") == request?.str("client") } -> 400 to error("Unknown client.")
            config?.isJsonObject != true -> 400 to JsonObject().apply {
                add("pay_distribution_config", JsonArray().apply { add("Invalid pay distribution config.") })
            }
            else -> 200 to JsonObject()
        }
    }

    private fun objects(key: String) = data.getAsJsonArray(key).map { it.asJsonObject }
    private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
    private fun tokenNotValid() = JsonObject().apply { addProperty("code", "token_not_valid"); addProperty("detail", "Token is not valid.") }
    private fun error(detail: String) = JsonObject().apply { addProperty("detail", detail) }
    private fun parse(body: String) = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
    private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    companion object {
        const val TOKEN_LIFETIME_SECONDS = 3600L
        private val ACCOUNT = Regex("/link/v1/accounts/[^/]+")
        private val PD_UPDATE = Regex("/link/v1/accounts/[^/]+/(submit_pd|update_pd)")
        private val MFA_OR_REAUTH = Regex("/link/v1/(accounts/[^/]+/(submit_mfa|reauthenticate)|user-actions/[^/]+/submit)")
        /** Account ids minted by any stand-in of this process. */
        private val mintedIds = java.util.Collections.synchronizedSet(mutableSetOf<String>())

        /** A token in the SDK's form: header.payload.signature, payload {user_id, exp}; not signed. */
        fun tokenFor(userId: String, exp: Long): String {
            val encoder = Base64.getUrlEncoder().withoutPadding()
            fun part(json: String) = encoder.encodeToString(json.toByteArray())
            return part("""{"alg":"none","typ":"JWT"}""") + "." + part("""{"user_id":"$userId","exp":$exp}""") + ".stub"
        }

        fun fromFile(path: String, port: Int = 0) = LinkApiStub(JsonParser.parseString(File(path).readText()).asJsonObject, port)
    }
}

/** Starts the stand-in standalone: args = data file [port]; stops on Enter. */
fun main(args: Array<String>) {
    val stub = LinkApiStub.fromFile(args.getOrElse(0) { "example/link/link-api-data.json" }, args.getOrNull(1)?.toInt() ?: 8089)
    println("Link API stand-in on ${stub.apiHost}; press Enter to stop")
    readLine()
    stub.close()
}
