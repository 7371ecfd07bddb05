// Stand-in for the outside servers the app talks to: a Dispatcharr server (DispatcharrStub.kt), an
// Xtream Codes panel and plain M3U/XMLTV hosts (XtreamStub.kt), and Google Drive (DriveStub.kt).
// One local HTTP server on a given port (0 = any free port), working on a temporary copy of the
// data files in stubs/data (class path `stubdata/`), so writes never touch the repository.
package com.zalvirix.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.time.Instant
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

/** The stub server. [dataDir] overrides the class-path data (e.g. `stubs/data` when started by hand). */
class StubServer(private val port: Int, private val dataDir: File? = null) {
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The temporary working copy of the data files. */
    lateinit var workDir: File
        private set

    /** Lifetime of issued JWT access tokens; tests may shorten it to exercise refresh. */
    var accessTtlMillis: Long = 5 * 60_000L

    /** Tests may slow every answer, or fail the next requests with 503, to try timeouts and retries. */
    @Volatile var answerDelayMillis = 0L
    val failNext = AtomicInteger(0)

    val baseUrl: String get() = "http://127.0.0.1:${server?.address?.port ?: port}"

    fun start(): StubServer {
        workDir = Files.createTempDirectory("zalvirix-stub").toFile()
        for (name in DATA_FILES) {
            val bytes = dataDir?.resolve(name)?.readBytes()
                ?: StubServer::class.java.getResourceAsStream("/stubdata/$name")?.use { it.readBytes() }
                ?: error("Missing stub data file $name")
            workDir.resolve(name).writeBytes(bytes)
        }
        val data = StubData(workDir)
        val router = Router()
        DispatcharrStub(data) { accessTtlMillis }.register(router)
        XtreamStub(data).register(router)
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { ex ->
            Thread.sleep(answerDelayMillis)
            if (failNext.getAndUpdate { maxOf(it - 1, 0) } > 0) Call(ex, emptyList()).error(503, "Unavailable") else router.handle(ex)
        }
        DriveStub.register(s, workDir)
        executor = Executors.newCachedThreadPool().also { s.executor = it }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        workDir.deleteRecursively()
    }

    companion object {
        val DATA_FILES = listOf("accounts.json", "channels.json", "guide.json", "vod.json", "recordings.json")
    }
}

/** `main(port [dataDir])`: runs the stub server until the process is stopped. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8765
    val server = StubServer(port, args.getOrNull(1)?.let(::File)).start()
    println("Stub server on ${server.baseUrl} (data copy in ${server.workDir})")
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    Thread.currentThread().join()
}

/** The working data files, read and written as JSON under one lock. */
internal class StubData(private val dir: File) {
    @Synchronized
    fun read(name: String): JsonElement = Json.parseToJsonElement(dir.resolve(name).readText())

    @Synchronized
    fun write(name: String, value: JsonElement) = dir.resolve(name).writeText(value.toString())

    /** Runs [change] on a file's content and writes back what it returns, atomically for other callers. */
    @Synchronized
    fun <T> update(name: String, change: (JsonElement) -> Pair<JsonElement, T>): T {
        val (value, result) = change(read(name))
        write(name, value)
        return result
    }

    fun channels(): List<JsonObject> = read("channels.json").obj["channels"]!!.objects

    /**
     * Guide entries of channel [ch] overlapping [from, to): its templates from guide.json repeat
     * back to back from the epoch. Programme id = slot number * 100 + channel id.
     */
    fun programmes(ch: JsonObject, from: Long, to: Long): List<JsonObject> {
        val cycle = cycle(ch) ?: return emptyList()
        val length = cycle.sumOf { it.minutes }
        val out = ArrayList<JsonObject>()
        var n = Math.floorDiv(from, length)
        while (n * length < to) {
            var start = n * length
            cycle.forEachIndexed { i, t ->
                val end = start + t.minutes
                if (end > from && start < to) out += entry(ch, t, (n * cycle.size + i) * 100 + ch.int("id")!!, start, end)
                start = end
            }
            n++
        }
        return out
    }

    /** The guide entry with programme id [id], or null. */
    fun programme(id: Long): JsonObject? {
        val ch = channels().firstOrNull { it.int("id")!!.toLong() == id % 100 } ?: return null
        val cycle = cycle(ch) ?: return null
        val slot = id / 100
        val n = slot / cycle.size
        val i = (slot % cycle.size).toInt()
        val start = n * cycle.sumOf { it.minutes } + cycle.take(i).sumOf { it.minutes }
        return entry(ch, cycle[i], id, start, start + cycle[i].minutes)
    }

    private fun cycle(ch: JsonObject) = (read("guide.json").obj[ch.str("tvg_id").orEmpty()] as? JsonArray)?.objects

    private val JsonObject.minutes: Long get() = long("minutes")!! * 60_000L

    private fun entry(ch: JsonObject, t: JsonObject, id: Long, start: Long, end: Long) = JsonObject(
        t - "minutes" + mapOf(
            "id" to JsonPrimitive(id),
            "start_time" to JsonPrimitive(Instant.ofEpochMilli(start).toString()),
            "end_time" to JsonPrimitive(Instant.ofEpochMilli(end).toString()),
            "tvg_id" to JsonPrimitive(ch.str("tvg_id")),
        ),
    )
}

/** One request, with the groups of the route's pattern. */
internal class Call(val ex: HttpExchange, val groups: List<String>) {
    val query: Map<String, String> by lazy {
        ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }

    /** This server's base URL as the client addressed it. */
    val self: String get() = "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:${ex.localAddress.port}")

    fun header(name: String): String? = ex.requestHeaders.getFirst(name)

    fun body(): JsonObject = ex.requestBody.readBytes().decodeToString().let {
        if (it.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(it) as JsonObject
    }

    fun json(code: Int, value: JsonElement) = send(code, "application/json", value.toString().toByteArray())

    fun error(code: Int, detail: String) = json(code, JsonObject(mapOf("detail" to JsonPrimitive(detail))))

    fun send(code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    fun redirect(location: String) {
        ex.responseHeaders.set("Location", location)
        ex.sendResponseHeaders(302, -1)
        ex.close()
    }

    /** A chunked byte stream of [packets] MPEG-TS null packets, standing in for live or recorded video. */
    fun stream(type: String = "video/mp2t", packets: Int = 4000) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(200, 0)
        val packet = ByteArray(188) { 0xFF.toByte() }.also { it[0] = 0x47; it[1] = 0x1F; it[3] = 0x10 }
        runCatching { ex.responseBody.use { out -> repeat(packets) { out.write(packet) } } }
    }

    /** A silent WAV (8 kHz, 8-bit mono) of [seconds], made as it is sent, so a player reads its duration. */
    fun wav(seconds: Int) {
        val size = seconds * 8000
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + size)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(size).array()
        ex.responseHeaders.set("Content-Type", "audio/wav")
        ex.sendResponseHeaders(200, 44L + size)
        val second = ByteArray(8000) { 0x80.toByte() }
        runCatching { ex.responseBody.use { out -> out.write(header); repeat(seconds) { out.write(second) } } }
    }

    /** A small PNG in a colour picked from [seed]. */
    fun png(seed: Int) {
        val image = BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 32) for (y in 0 until 32) image.setRGB(x, y, seed * 2654435761L.toInt())
        send(200, "image/png", ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
    }
}

/** Routes by method and path pattern, in registration order; unmatched requests get 404. */
internal class Router {
    private val routes = ArrayList<Triple<String, Regex, (Call) -> Unit>>()

    fun on(method: String, pattern: String, handler: (Call) -> Unit) {
        routes += Triple(method, Regex(pattern), handler)
    }

    fun handle(ex: HttpExchange) {
        try {
            for ((method, regex, handler) in routes) {
                val m = regex.matchEntire(ex.requestURI.path) ?: continue
                if (method == ex.requestMethod) return handler(Call(ex, m.groupValues.drop(1)))
            }
            Call(ex, emptyList()).error(404, "Not found.")
        } catch (e: Exception) {
            runCatching { Call(ex, emptyList()).error(500, e.toString()) }
        } finally {
            ex.close()
        }
    }
}

internal val JsonElement.obj: JsonObject get() = jsonObject
internal val JsonElement.objects: List<JsonObject> get() = jsonArray.map { it.jsonObject }
internal fun JsonObject.str(name: String): String? = (this[name] as? JsonPrimitive)?.contentOrNull
internal fun JsonObject.int(name: String): Int? = (this[name] as? JsonPrimitive)?.let { it.intOrNull ?: it.contentOrNull?.toIntOrNull() }
internal fun JsonObject.long(name: String): Long? = (this[name] as? JsonPrimitive)?.let { it.longOrNull ?: it.contentOrNull?.toLongOrNull() }
internal fun JsonObject.bool(name: String): Boolean = (this[name] as? JsonPrimitive)?.booleanOrNull ?: false
internal fun JsonObject.with(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(this + pairs.associate { (k, v) ->
    k to when (v) {
        is JsonElement -> v
        is Number -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        null -> kotlinx.serialization.json.JsonNull
        else -> JsonPrimitive(v.toString())
    }
})
