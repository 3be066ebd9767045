// Stand-in for the geotriggering SDK's backend (global config, remote config, notifications, point API): a small
// in-memory HTTP server on 127.0.0.1 that answers from the projects, zones and destinations given to it (a JSON file
// or calls) and keeps every notification and data log it receives for inspection. Not the real service.
package stubs.geo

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
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Data, as JSON: `{"projects": [{"projectId": UUID, "apiKey": String (defaults to projectId),
 * "remoteConfig": {...}, "rules": [Rule JSON, ...]}], "destinations": [String, ...]}`.
 * A rule's position is the first `latitude`/`longitude` pair inside it (e.g. its circle's center).
 */
class GeoBackendStub(data: JsonObject = JsonObject(), port: Int = 0) {
    class Received(val path: String, val body: JsonObject)

    private val projects = LinkedHashMap<String, JsonObject>()
    private val destinations = HashSet<String>()
    /** Every POST body received, in order: notifications ("/" and "/tempo/") and point API requests ("/point"). */
    val received = CopyOnWriteArrayList<Received>()
    /** When set, notifications are refused with this status (e.g. 503) and still kept; null accepts them. */
    @Volatile var notificationStatus: Int? = null
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        data.getAsJsonArray("projects")?.forEach { addProject(it.asJsonObject) }
        data.getAsJsonArray("destinations")?.forEach { destinations.add(it.asString) }
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    /** The base URL of this server, with a trailing slash; it is the global config URL too. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    fun addProject(project: JsonObject) { projects[project.get("projectId").asString] = project }
    fun removeProject(id: String) { projects.remove(id) }
    fun addDestination(id: String) { destinations.add(id) }
    fun received(path: String): List<JsonObject> = received.filter { it.path == path }.map { it.body }

    fun start(): GeoBackendStub = apply { server.start() }
    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        if (exchange.requestMethod == "GET") {
            when {
                path == "/remoteconfig" -> projects[query["projectid"]]
                    ?.let { respond(exchange, 200, it.getAsJsonObject("remoteConfig") ?: JsonObject()) }
                    ?: respond(exchange, 404, null)
                path.endsWith(".json") -> projects[path.removePrefix("/").removeSuffix(".json")]
                    ?.let { respond(exchange, 200, globalConfig()) } ?: respond(exchange, 404, null)
                else -> respond(exchange, 404, null)
            }
            return
        }
        val body = JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject
        received.add(Received(path, body))
        println("stand-in received POST $path: $body")
        when (path) {
            "/" -> respond(exchange, notificationStatus ?: 200, null)
            "/tempo/" -> respond(exchange, when {
                notificationStatus != null -> notificationStatus!!
                findValues(body, "destinationId").all { it in destinations } -> 200
                else -> 404
            }, null)
            "/point" -> pointApi(exchange, body)
            else -> respond(exchange, 404, null)
        }
    }

    private fun globalConfig() = JsonObject().apply {
        addProperty("pointApiUrl", "${baseUrl}point")
        addProperty("notificationUrl", baseUrl)
        addProperty("sdkConfigUrl", baseUrl)
    }

    private fun pointApi(exchange: HttpExchange, body: JsonObject) {
        val apiKey = body.getAsJsonObject("credentials")?.get("apiKey")?.asString
        val project = projects.values.firstOrNull { (it.get("apiKey") ?: it.get("projectId")).asString == apiKey }
        when (body.get("requestType")?.asString) {
            "dataLog" -> respond(exchange, 200, null)
            "rules" -> if (project == null) respond(exchange, 403, null) else {
                val position = body.getAsJsonObject("currentDevicePosition")
                val lat = position.get("latitude").asDouble
                val lon = position.get("longitude").asDouble
                val max = body.get("maxNumberOfFencesToReturn")?.asInt ?: Int.MAX_VALUE
                val rules = JsonArray()
                (project.getAsJsonArray("rules") ?: JsonArray()).map { it.asJsonObject }
                    .sortedBy { rule -> position(rule)?.let { distance(lat, lon, it.first, it.second) } ?: Double.MAX_VALUE }
                    .take(max).forEach { rules.add(it) }
                respond(exchange, 200, JsonObject().apply {
                    add("rulesSet", JsonObject().apply { add("rules", rules) })
                    add("version", body.get("version"))
                })
            }
            else -> respond(exchange, 400, null)
        }
    }

    private fun position(element: JsonElement): Pair<Double, Double>? = when {
        element.isJsonObject -> element.asJsonObject.let { o ->
            if (o.has("latitude") && o.has("longitude")) o.get("latitude").asDouble to o.get("longitude").asDouble
            else o.entrySet().firstNotNullOfOrNull { position(it.value) }
        }
        element.isJsonArray -> element.asJsonArray.firstNotNullOfOrNull { position(it) }
        else -> null
    }

    private fun findValues(element: JsonElement, key: String): List<String> = when {
        element.isJsonObject -> element.asJsonObject.entrySet().flatMap { (k, v) ->
            if (k == key && v.isJsonPrimitive) listOf(v.asString) else findValues(v, key)
        }
        element.isJsonArray -> element.asJsonArray.flatMap { findValues(it, key) }
        else -> emptyList()
    }

    /** Great-circle distance in metres. */
    private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * 6371000.0 * asin(sqrt(a))
    }

    private fun respond(exchange: HttpExchange, status: Int, body: JsonElement?) {
        val bytes = body?.let { Gson().toJson(it).toByteArray() } ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }
}

/** Starts the stand-in standalone: args = [data JSON file] [port]; prints what it receives until stopped. */
fun main(args: Array<String>) {
    val data = args.getOrNull(0)?.let { JsonParser.parseString(File(it).readText()).asJsonObject } ?: JsonObject()
    val stub = GeoBackendStub(data, args.getOrNull(1)?.toInt() ?: 8086).start()
    println("Geo backend stand-in at ${stub.baseUrl} (global config URL; set it as the SDK's BDGlobalConfigUrl)")
}
