// Stand-in for the platform's back end, which cannot be had here: one small HTTP server that does
// its work for real from what the SDK sends and from the projects in its data file
// (stubs/data/projects.json). Run it with `mvn -q compile exec:java -Dexec.args=8080`, or start it
// in-process with StubServer(dataFile).start(0).
package stubserver

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Serves, for the projects in [dataFile]:
 * - `GET /config/{projectId}.json`: the global config, with every endpoint on this server;
 * - `GET /sdk/remoteconfig?os=android&projectid=..`: the project's settings;
 * - `POST /rules`: the project's rules whose fences lie near the request's point;
 * - `POST /` and `POST /v2/tempo/`: notification intake; a Tempo update is answered with its ETA;
 * - `POST /chat/bluedot/v1/chat-stream` and `PATCH /chat/bluedot/v1/response/{id}/feedback`: the
 *   chat assistant;
 * - `POST /datalog`: crash-log intake.
 * Unknown projects and destinations get 404. Everything received is kept in [received].
 */
class StubServer(dataFile: File) {
    private val json = Moshi.Builder().build().adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
    @Suppress("UNCHECKED_CAST")
    private val projects = json.fromJson(dataFile.readText())!!["projects"] as Map<String, Map<String, Any?>>
    private val anyJson = Moshi.Builder().build().adapter(Any::class.java)
    private lateinit var server: HttpServer

    /** Each request received: its path and its parsed body. */
    val received: MutableList<Pair<String, Map<String, Any?>>> = CopyOnWriteArrayList()

    /** The feedback given for each response id the chat issued; empty while none is given. */
    val feedback: MutableMap<String, String> = ConcurrentHashMap()

    private val lastTempoDistance = ConcurrentHashMap<String, Double>()

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}"

    /** Starts on [port] (0 for a free one) on this machine's loopback address. */
    fun start(port: Int): StubServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                reply(exchange, 400, mapOf("error" to e.toString()))
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    /** The bodies received at [path]. */
    fun bodies(path: String): List<Map<String, Any?>> = received.filter { it.first == path }.map { it.second }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val text = exchange.requestBody.readBytes().decodeToString()
        val body = if (text.isBlank()) emptyMap() else json.fromJson(text) ?: emptyMap()
        if (exchange.requestMethod != "GET") {
            received.add(path to body)
            println("${exchange.requestMethod} $path $text")
        }
        when {
            path.startsWith("/config/") -> {
                val id = path.removePrefix("/config/").removeSuffix(".json")
                val project = projects[id] ?: return reply(exchange, 404, null)
                reply(exchange, 200, mapOf("pointApiUrl" to "$baseUrl/rules", "notificationUrl" to "$baseUrl/",
                    "sdkConfigUrl" to "$baseUrl/sdk/", "rezolveChatApiUrl" to "$baseUrl/chat",
                    "rezolveChatApiKey" to project["chatApiKey"]))
            }
            path == "/sdk/remoteconfig" -> {
                val id = exchange.requestURI.query.split('&').map { it.split('=') }.firstOrNull { it[0] == "projectid" }?.get(1)
                val settings = map(projects[id]?.get("settings")) ?: return reply(exchange, 404, null)
                reply(exchange, 200, settings + ("dataLogUrl" to "$baseUrl/datalog"))
            }
            path == "/rules" -> rules(exchange, body)
            path == "/" -> reply(exchange, if (body["notificationType"] == null) 400 else 200, null)
            path == "/v2/tempo/" -> tempo(exchange, body)
            path == "/chat/bluedot/v1/chat-stream" -> chat(exchange, body)
            path.startsWith("/chat/bluedot/v1/response/") && path.endsWith("/feedback") -> {
                if (exchange.requestHeaders.getFirst("X-API-Key") !in projects.values.map { it["chatApiKey"] }) return reply(exchange, 401, null)
                val id = path.removePrefix("/chat/bluedot/v1/response/").removeSuffix("/feedback")
                if (!feedback.containsKey(id)) return reply(exchange, 404, null)
                feedback[id] = body["reaction_type"] as String
                reply(exchange, 204, null)
            }
            path == "/datalog" -> reply(exchange, if (map(body["dataLog"])?.get("stackTrace") is String) 202 else 400, null)
            else -> reply(exchange, 404, null)
        }
    }

    private fun rules(exchange: HttpExchange, body: Map<String, Any?>) {
        val project = projects[map(body["deviceCredentials"])?.get("key")] ?: return reply(exchange, 404, null)
        val point = map(body["point"]) ?: return reply(exchange, 400, null)
        val at = (point["latitude"] as Double) to (point["longitude"] as Double)
        @Suppress("UNCHECKED_CAST")
        val near = (project["rules"] as List<Map<String, Any?>>).filter { rule ->
            fencePoints(rule["filter"]).any { distance(it, at) <= NEAR_METRES }
        }
        reply(exchange, 200, mapOf("ruleVersion" to project["ruleVersion"], "rules" to near))
    }

    /** The points that locate the fences of a filter: circle centres and vertices. */
    private fun fencePoints(filter: Any?): List<Pair<Double, Double>> {
        val f = map(filter) ?: return emptyList()
        (f["filters"] as? List<*>)?.let { list -> return list.flatMap { fencePoints(it) } }
        val geometry = map(map(f["fence"])?.get("geometry")) ?: return emptyList()
        return listOfNotNull(geometry["center"], geometry["northEast"], geometry["southWest"])
            .plus(geometry["vertices"] as? List<*> ?: emptyList<Any>())
            .mapNotNull { map(it) }.map { (it["latitude"] as Double) to (it["longitude"] as Double) }
    }

    private fun tempo(exchange: HttpExchange, body: Map<String, Any?>) {
        if (body["notificationType"] == null) return reply(exchange, 400, null)
        val update = (body["triggerEvents"] as List<*>).mapNotNull { map(it) }.firstOrNull { it["eventType"] == "tempoUpdate" }
            ?: return reply(exchange, 200, null)
        val project = projects[body["projectId"]] ?: return reply(exchange, 404, null)
        val destination = (project["destinations"] as List<*>).mapNotNull { map(it) }
            .firstOrNull { it["destinationId"] == update["destinationId"] } ?: return reply(exchange, 404, null)
        val last = (update["locations"] as List<*>).mapNotNull { map(it) }.lastOrNull() ?: return reply(exchange, 400, null)
        val target = map(destination["location"])!!
        val metres = distance((last["latitude"] as Double) to (last["longitude"] as Double),
            (target["latitude"] as Double) to (target["longitude"] as Double))
        val speed = (last["speed"] as Double?)?.takeIf { it > 0.0 } ?: WALKING_METRES_PER_SECOND
        val chain = body["triggerChainId"] as String
        val direction = if ((lastTempoDistance.put(chain, metres) ?: Double.MAX_VALUE) >= metres) "approaching" else "receding"
        reply(exchange, 200, mapOf("triggerChainId" to chain, "eta" to (metres / speed).roundToInt(),
            "etaDirection" to direction, "destination" to destination))
    }

    private fun chat(exchange: HttpExchange, body: Map<String, Any?>) {
        val project = projects.values.firstOrNull { it["chatApiKey"] == exchange.requestHeaders.getFirst("X-API-Key") }
            ?: return reply(exchange, 401, null)
        val input = body["input"] as String
        val responseId = UUID.randomUUID().toString()
        feedback[responseId] = ""
        val words = input.split(Regex("\\s+")).filter { it.isNotEmpty() }
        val contexts = (project["products"] as List<*>).mapNotNull { map(it) }
            .filter { product -> words.any { it.trim('?', '.', ',', '!').equals(product["title"] as String, ignoreCase = true) } }
        val answer = "You asked about ${words.size} words: ${words.joinToString(" ")}"
        val parts = answer.split(' ').map { mapOf("response" to "$it ", "response_id" to responseId, "contexts" to emptyList<Any>(), "stream_type" to "text") } +
            mapOf("response" to "", "response_id" to responseId, "contexts" to contexts, "stream_type" to "end")
        exchange.responseHeaders.add("Content-Type", "application/x-ndjson")
        exchange.sendResponseHeaders(200, 0)
        exchange.responseBody.use { out -> parts.forEach { out.write((json.toJson(it) + "\n").toByteArray()) } }
    }

    private fun reply(exchange: HttpExchange, code: Int, body: Any?) {
        val bytes = body?.let { anyJson.toJson(it).toByteArray() }
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, if (bytes == null || code == 204) -1 else bytes.size.toLong())
        bytes?.takeIf { code != 204 }?.let { exchange.responseBody.write(it) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun map(value: Any?) = value as? Map<String, Any?>

    /** Great-circle distance in metres between two (latitude, longitude) pairs. */
    private fun distance(a: Pair<Double, Double>, b: Pair<Double, Double>): Double {
        val dLat = Math.toRadians(b.first - a.first)
        val dLon = Math.toRadians(b.second - a.second)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(a.first)) * cos(Math.toRadians(b.first)) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * 6.371e6 * asin(sqrt(h))
    }

    companion object {
        private const val NEAR_METRES = 20_000.0
        private const val WALKING_METRES_PER_SECOND = 1.4
    }
}

/** Runs the server standalone: `[port] [data file]`; it prints what it receives. */
fun main(args: Array<String>) {
    val server = StubServer(File(args.getOrElse(1) { "stubs/data/projects.json" })).start(args.getOrElse(0) { "8080" }.toInt())
    println("Stub server on ${server.baseUrl}")
}
