// Stand-in for a Dispatcharr server: JWT login and refresh, per-user API keys (X-API-Key or
// Authorization: ApiKey, or Bearer after a login), channels, groups, profiles and logos, the EPG grid
// and programme detail computed around now, paged VOD with provider info, VOD proxy redirects to silent
// WAV media as long as each title, live byte streams, and DVR recordings created, edited, stopped and
// deleted in the working data.
package com.zalvirix.stubs

import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class DispatcharrStub(private val data: StubData, private val accessTtl: () -> Long) {
    private class Token(val userId: Int, val expiresAt: Long)

    private val access = ConcurrentHashMap<String, Token>()
    private val refresh = ConcurrentHashMap<String, Token>()

    fun register(r: Router) {
        r.on("POST", "/api/accounts/token/") { c ->
            val body = c.body()
            val user = users().firstOrNull { it.str("username") == body.str("username") && it.str("password") == body.str("password") }
                ?: return@on c.error(401, "No active account found with the given credentials")
            c.json(200, JsonObject(mapOf("access" to JsonPrimitive(issue(access, user, accessTtl())), "refresh" to JsonPrimitive(issue(refresh, user, DAY)))))
        }
        r.on("POST", "/api/accounts/token/refresh/") { c ->
            val token = c.body().str("refresh")?.let { refresh[it] }?.takeIf { it.expiresAt > now() }
                ?: return@on c.error(401, "Token is invalid or expired")
            val user = users().first { it.int("id") == token.userId }
            c.json(200, JsonObject(mapOf("access" to JsonPrimitive(issue(access, user, accessTtl())))))
        }
        r.on("POST", "/api/accounts/api-key/") { c ->
            val user = user(c) ?: return@on c.error(401, "Authentication credentials were not provided.")
            val key = data.update("accounts.json") { all ->
                val list = all.obj["dispatcharr"]!!.objects
                val existing = list.first { it.int("id") == user.int("id") }.str("api_key")
                val key = existing ?: "dk-" + UUID.randomUUID().toString().replace("-", "").take(16)
                all.obj.with("dispatcharr" to JsonArray(list.map { if (it.int("id") == user.int("id")) it.with("api_key" to key) else it })) to key
            }
            c.json(200, JsonObject(mapOf("key" to JsonPrimitive(key))))
        }
        authed(r, "GET", "/api/accounts/users/me/") { c, user -> c.json(200, user.with("password" to null, "api_key" to null)) }

        authed(r, "GET", "/api/channels/channels/") { c, _ -> c.json(200, JsonArray(data.channels())) }
        authed(r, "GET", "/api/channels/groups/") { c, _ -> c.json(200, data.read("channels.json").obj["groups"]!!) }
        authed(r, "GET", "/api/channels/profiles/") { c, _ -> c.json(200, data.read("channels.json").obj["profiles"]!!) }
        authed(r, "GET", "/api/channels/logos/(\\d+)/cache/") { c, _ -> c.png(c.groups[0].toInt()) }
        r.on("GET", "/proxy/ts/stream/([^/]+)") { c ->
            if (data.channels().none { it.str("uuid") == c.groups[0] || it.str("id") == c.groups[0] }) c.error(404, "Channel not found")
            else c.stream()
        }

        authed(r, "GET", "/api/epg/grid/") { c, _ ->
            val now = now()
            val entries = data.channels().flatMap { data.programmes(it, now - HOUR, now + DAY) }
            c.json(200, JsonObject(mapOf("data" to JsonArray(entries))))
        }
        authed(r, "GET", "/api/epg/programs/(\\d+)/") { c, _ ->
            data.programme(c.groups[0].toLong())?.let { c.json(200, it) } ?: c.error(404, "Not found.")
        }

        authed(r, "GET", "/api/vod/movies/") { c, _ -> page(c, vod("movies").map { movie(c, it) }) }
        authed(r, "GET", "/api/vod/series/") { c, _ -> page(c, vod("series").map { movie(c, it) - "episodes" }.map(::JsonObject)) }
        authed(r, "GET", "/api/vod/series/(\\d+)/episodes/") { c, _ ->
            val series = vod("series").firstOrNull { it.str("id") == c.groups[0] } ?: return@authed c.error(404, "Not found.")
            page(c, series["episodes"]!!.objects.map { JsonObject(it - "container_extension") })
        }
        authed(r, "GET", "/api/vod/(movies|series)/(\\d+)/provider-info/") { c, _ ->
            val item = vod(c.groups[0]).firstOrNull { it.str("id") == c.groups[1] } ?: return@authed c.error(404, "Not found.")
            c.json(200, JsonObject(mapOf(
                "plot" to item["description"]!!, "genre" to item["genre"]!!, "director" to item["director"]!!,
                "release_date" to JsonPrimitive("${item.str("year")}-01-01"), "rating" to item["rating"]!!,
                "duration_secs" to (item["duration_secs"] ?: JsonPrimitive(null as Int?)),
                "backdrop_path" to JsonArray(listOf(JsonPrimitive("${c.self}/logos/${100 + item.int("id")!!}.png"))),
            )))
        }
        authed(r, "GET", "/proxy/vod/movie/([^/]+)") { c, _ ->
            val movie = vod("movies").firstOrNull { it.str("uuid") == c.groups[0] } ?: return@authed c.error(404, "Not found.")
            c.redirect("${c.self}/media/movie/${movie.str("id")}.${movie.str("container_extension")}")
        }
        authed(r, "GET", "/proxy/vod/episode/([^/]+)") { c, _ ->
            val episode = vod("series").flatMap { it["episodes"]!!.objects }.firstOrNull { it.str("uuid") == c.groups[0] }
                ?: return@authed c.error(404, "Not found.")
            val stream = c.query["stream_id"] ?: episode.str("stream_id")
            c.redirect("${c.self}/media/episode/${episode.str("id")}.${episode.str("container_extension")}?stream_id=$stream")
        }
        r.on("GET", "/media/(movie|episode)/(\\d+)\\.\\w+") { c ->
            val items = if (c.groups[0] == "movie") vod("movies") else vod("series").flatMap { it["episodes"]!!.objects }
            val item = items.firstOrNull { it.str("id") == c.groups[1] } ?: return@on c.error(404, "Not found.")
            c.wav(item.int("duration_secs") ?: 0)
        }

        authed(r, "GET", "/api/channels/recordings/") { c, _ -> c.json(200, JsonArray(recordings().map { shown(c, it) })) }
        authed(r, "POST", "/api/channels/recordings/") { c, _ ->
            val body = c.body()
            val start = time(body.str("start_time")) ?: return@authed c.error(400, "start_time is required")
            val end = time(body.str("end_time")) ?: return@authed c.error(400, "end_time is required")
            if (end <= start) return@authed c.error(400, "end_time must be after start_time")
            if (data.channels().none { it.int("id") == body.int("channel") }) return@authed c.error(400, "Unknown channel")
            val created = data.update("recordings.json") { all ->
                val id = (all.objects.maxOfOrNull { it.int("id")!! } ?: 0) + 1
                val rec = JsonObject(mapOf("id" to JsonPrimitive(id), "channel" to body["channel"]!!,
                    "start_time" to body["start_time"]!!, "end_time" to body["end_time"]!!,
                    "custom_properties" to (body["custom_properties"] ?: JsonObject(emptyMap()))))
                JsonArray(all.objects + rec) to rec
            }
            c.json(201, shown(c, created))
        }
        authed(r, "PATCH", "/api/channels/recordings/(\\d+)/") { c, _ ->
            val body = c.body()
            if (body.keys.filter { it.endsWith("_time") }.any { time(body.str(it)) == null }) {
                return@authed c.error(400, "Invalid time")
            }
            change(c) { rec ->
                val props = (rec["custom_properties"] as? JsonObject ?: JsonObject(emptyMap())) + (body["custom_properties"] as? JsonObject ?: JsonObject(emptyMap()))
                JsonObject(rec + (body - "custom_properties" - "id") + ("custom_properties" to JsonObject(props)))
            }
        }
        authed(r, "POST", "/api/channels/recordings/(\\d+)/stop/") { c, _ ->
            change(c) { rec ->
                if (status(rec) != "recording") null
                else rec.with("end_time" to Instant.ofEpochMilli(now()).toString(), "custom_properties" to props(rec).with("stopped" to true))
            }
        }
        authed(r, "POST", "/api/channels/recordings/(\\d+)/comskip/") { c, _ ->
            change(c) { rec -> if (status(rec) != "completed") null else rec.with("custom_properties" to props(rec).with("comskip" to true, "comskip_status" to "completed")) }
        }
        authed(r, "DELETE", "/api/channels/recordings/(\\d+)/") { c, _ ->
            val found = data.update("recordings.json") { all ->
                val list = all.objects
                JsonArray(list.filter { it.str("id") != c.groups[0] }) to list.any { it.str("id") == c.groups[0] }
            }
            if (found) c.send(204, "application/json", ByteArray(0)) else c.error(404, "Not found.")
        }
        authed(r, "GET", "/api/channels/recordings/(\\d+)/file/") { c, _ ->
            val rec = recordings().firstOrNull { it.str("id") == c.groups[0] }
            if (rec == null || status(rec) == "scheduled") c.error(404, "No file") else c.stream()
        }
    }

    /** A route that needs a signed-in user: API key in either header, or a JWT access token. */
    private fun authed(r: Router, method: String, pattern: String, handler: (Call, JsonObject) -> Unit) =
        r.on(method, pattern) { c -> user(c)?.let { handler(c, it) } ?: c.error(401, "Authentication credentials were not provided.") }

    private fun user(c: Call): JsonObject? {
        val auth = c.header("Authorization").orEmpty()
        val key = c.header("X-API-Key") ?: auth.removePrefix("ApiKey ").takeIf { auth.startsWith("ApiKey ") }
        if (key != null) return users().firstOrNull { it.str("api_key") == key }
        val token = access[auth.removePrefix("Bearer ")]?.takeIf { auth.startsWith("Bearer ") && it.expiresAt > now() } ?: return null
        return users().firstOrNull { it.int("id") == token.userId }
    }

    private fun users() = data.read("accounts.json").obj["dispatcharr"]!!.objects

    /**
     * The tokens here are random UUIDs held only in this instance's maps, not the signed JWTs the
     * real login returns. They cannot be decoded for claims, and they are lost when the stub
     * stops.
     */
    private fun issue(map: MutableMap<String, Token>, user: JsonObject, ttl: Long): String =
        UUID.randomUUID().toString().also { map[it] = Token(user.int("id")!!, now() + ttl) }

    private fun vod(kind: String) = data.read("vod.json").obj[kind]!!.objects

    /** A movie or series as the API shows it: internal fields dropped, logo URLs on this server. */
    private fun movie(c: Call, item: JsonObject): JsonObject {
        val logo = "${c.self}/logos/${100 + item.int("id")!!}.png"
        return JsonObject(item - "category_id" - "container_extension" - "director" +
            ("logo" to JsonObject(mapOf("url" to JsonPrimitive(logo), "cache_url" to JsonPrimitive(logo)))))
    }

    /** A DRF-style page (`page`, `page_size` at most [MAX_PAGE]) with absolute next/previous links. */
    private fun page(c: Call, items: List<JsonObject>) {
        // Unlike DRF's page-number pagination, bad input never gives 404 "Invalid page." here.
        // page_size 0 becomes 1 rather than the default size. A zero or non-numeric page becomes
        // page 1, and a page past the end returns 200 with empty results.
        val size = (c.query["page_size"]?.toIntOrNull() ?: MAX_PAGE).coerceIn(1, MAX_PAGE)
        val page = (c.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val link = { p: Int -> JsonPrimitive("${c.self}${c.ex.requestURI.path}?page=$p&page_size=$size") }
        c.json(200, JsonObject(mapOf(
            "count" to JsonPrimitive(items.size),
            "next" to if (page * size < items.size) link(page + 1) else JsonPrimitive(null as String?),
            "previous" to if (page > 1) link(page - 1) else JsonPrimitive(null as String?),
            "results" to JsonArray(items.drop((page - 1) * size).take(size)),
        )))
    }

    private fun recordings() = data.read("recordings.json").objects

    private fun props(rec: JsonObject) = rec["custom_properties"] as? JsonObject ?: JsonObject(emptyMap())

    private fun status(rec: JsonObject): String {
        val now = now()
        return when {
            now < time(rec.str("start_time"))!! -> "scheduled"
            now < time(rec.str("end_time"))!! -> "recording"
            else -> "completed"
        }
    }

    /** A recording with its current status, and the file URL once it has started. */
    private fun shown(c: Call, rec: JsonObject): JsonObject {
        val status = status(rec)
        val file = if (status == "scheduled") null else "${c.self}/api/channels/recordings/${rec.str("id")}/file/"
        return rec.with("custom_properties" to props(rec).with("status" to status, "file_url" to file))
    }

    /** Applies [edit] to recording `groups[0]`; a null result means the change is not allowed now. */
    private fun change(c: Call, edit: (JsonObject) -> JsonObject?) {
        val result = data.update<Any>("recordings.json") { all ->
            val list = all.objects
            val rec = list.firstOrNull { it.str("id") == c.groups[0] } ?: return@update all to 404
            val changed = edit(rec) ?: return@update all to 409
            JsonArray(list.map { if (it === rec) changed else it }) to changed
        }
        when (result) {
            404 -> c.error(404, "Not found.")
            409 -> c.error(400, "Not possible in the recording's current state")
            else -> c.json(200, shown(c, result as JsonObject))
        }
    }

    private fun time(s: String?): Long? = s?.let { runCatching { java.time.OffsetDateTime.parse(it).toInstant().toEpochMilli() }.getOrNull() }

    private fun now() = System.currentTimeMillis()

    private companion object {
        const val HOUR = 3_600_000L
        const val DAY = 24 * HOUR
        const val MAX_PAGE = 10
    }
}
