// Stand-in for the link API that the link SDK (com.belsaro) calls: a small in-memory HTTP server on
// 127.0.0.1 for tests and the example host, not the real service. Clients (link keys), customizations,
// the link-item catalogue, users and accounts are data handed to it (a JSON file or the constructor);
// every answer is computed from that data and the request. Served so far: plugins, customizations,
// user registration, link-item search, pay distribution config validation and the user's account list;
// MFA (submit_mfa, user-action submit) and reauthentication.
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
 * `kind` and `hidden` for filtering), `users` and `accounts` (arrays, grown by the requests).
 */
class LinkApiStub(private val data: JsonObject, port: Int = 0) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = server.address.port
    /** Every request as "METHOD /path?query", in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    init {
        for (key in listOf("clients", "link_items", "users", "accounts")) if (!data.has(key)) data.add(key, JsonArray())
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
        val body = exchange.requestBody.readBytes().decodeToString()
        val (status, answer) = synchronized(data) {
            when {
                exchange.requestMethod == "GET" && path.startsWith("/link/v1/plugins/") -> plugin(path.substringAfterLast('/'))
                exchange.requestMethod == "GET" && path.startsWith("/link/v1/customizations/") -> customization(path.substringAfterLast('/'))
                exchange.requestMethod == "POST" && path == "/link/v1/users/actions" -> userAction(parse(body))
                exchange.requestMethod == "GET" && path == "/link/v1/search/link-items" -> search(query)
                exchange.requestMethod == "POST" && path == "/link/v1/validation/pd_config" -> validatePdConfig(parse(body))
                exchange.requestMethod == "GET" && path == "/link/v1/accounts" ->
                    userOf(exchange)?.let { accounts(it, query) } ?: (401 to tokenNotValid())
                exchange.requestMethod == "POST" && MFA_OR_REAUTH.matches(path) ->
                    userOf(exchange)?.let { mfaOrReauth(it, path, parse(body)) } ?: (401 to tokenNotValid())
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
        return 200 to JsonObject().apply { add("results", JsonArray().apply { own.forEach { add(it) } }) }
    }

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
        private val MFA_OR_REAUTH = Regex("/link/v1/(accounts/[^/]+/(submit_mfa|reauthenticate)|user-actions/[^/]+/submit)")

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
