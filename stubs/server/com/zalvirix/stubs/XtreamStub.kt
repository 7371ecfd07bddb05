// Stand-in for an Xtream Codes panel (player_api.php with the account checked: categories, movies,
// series and series info; get.php M3U, xmltv.php, /live /movie /series streams) and for plain hosts
// of M3U and XMLTV files (/playlist.m3u, /epg.xml, /stream/{id}.ts, /logos/{id}.png). Lists and
// guides are built from the working data, with URLs pointing back at this server.
package com.zalvirix.stubs

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class XtreamStub(private val data: StubData) {
    fun register(r: Router) {
        r.on("GET", "/player_api.php") { c ->
            val account = account(c.query["username"], c.query["password"])
            val action = c.query["action"]
            if (account == null) {
                return@on if (action == null) c.json(200, JsonObject(mapOf("user_info" to JsonObject(mapOf("auth" to JsonPrimitive(0))))))
                else c.error(401, "Invalid credentials")
            }
            // Only the account, VOD and series actions are served; a panel's live actions such as
            // get_live_categories and get_live_streams, and get_vod_info, get 400 here.
            when (action) {
                null -> c.json(200, JsonObject(mapOf(
                    "user_info" to account.with("auth" to 1, "status" to "Active", "exp_date" to account.str("exp_date")),
                    "server_info" to JsonObject(mapOf("url" to JsonPrimitive(c.self.removePrefix("http://")), "server_protocol" to JsonPrimitive("http"),
                        "timestamp_now" to JsonPrimitive(System.currentTimeMillis() / 1000))),
                )))
                "get_vod_categories" -> c.json(200, categories("movie_categories"))
                "get_series_categories" -> c.json(200, categories("series_categories"))
                "get_vod_streams" -> c.json(200, JsonArray(inCategory(c, "movies").map { m ->
                    JsonObject(mapOf("name" to m["name"]!!, "stream_id" to m["id"]!!, "stream_icon" to JsonPrimitive(logo(c, 100 + m.int("id")!!)), "rating" to m["rating"]!!,
                        "added" to JsonPrimitive("1700000000"), "category_id" to m["category_id"]!!, "container_extension" to m["container_extension"]!!))
                }))
                "get_series" -> c.json(200, JsonArray(inCategory(c, "series").map { s ->
                    JsonObject(mapOf("name" to s["name"]!!, "series_id" to JsonPrimitive(s.str("id")),
                        "cover" to JsonPrimitive(logo(c, 100 + s.int("id")!!)), "plot" to s["description"]!!, "genre" to s["genre"]!!,
                        "releaseDate" to JsonPrimitive("${s.str("year")}-01-01"), "rating" to s["rating"]!!, "category_id" to s["category_id"]!!))
                }))
                "get_series_info" -> {
                    val series = vod("series").firstOrNull { it.str("id") == c.query["series_id"] } ?: return@on c.error(404, "Not found")
                    val seasons = series["episodes"]!!.objects.groupBy { it.str("season_number")!! }.mapValues { (_, list) ->
                        JsonArray(list.map { e ->
                            JsonObject(mapOf("id" to JsonPrimitive(e.str("id")), "episode_num" to e["episode_number"]!!, "title" to e["name"]!!,
                                "container_extension" to e["container_extension"]!!, "season" to e["season_number"]!!,
                                "info" to JsonObject(mapOf("duration_secs" to e["duration_secs"]!!))))
                        })
                    }
                    // A panel's series info also lists the seasons and fuller info, but here info
                    // holds only name and plot.
                    c.json(200, JsonObject(mapOf("info" to JsonObject(mapOf("name" to series["name"]!!, "plot" to series["description"]!!)), "episodes" to JsonObject(seasons))))
                }
                else -> c.error(400, "Unknown action")
            }
        }
        r.on("GET", "/get.php") { c ->
            val user = c.query["username"].orEmpty()
            val pass = c.query["password"].orEmpty()
            if (account(user, pass) == null) return@on c.error(401, "Invalid credentials")
            // The type and output parameters a panel honours are ignored: the list always holds
            // live channels only, each with a .ts URL.
            c.send(200, "audio/x-mpegurl", m3u(c, "${c.self}/xmltv.php?username=$user&password=$pass") { "${c.self}/live/$user/$pass/${it.str("id")}.ts" })
        }
        r.on("GET", "/xmltv.php") { c ->
            if (account(c.query["username"], c.query["password"]) == null) return@on c.error(401, "Invalid credentials")
            c.send(200, "application/xml", xmltv(c))
        }
        // Every kind and extension gets the same stream of MPEG-TS null packets sent as
        // video/mp2t, so a movie requested as .mp4 still comes back as a transport stream.
        r.on("GET", "/(live|movie|series)/([^/]+)/([^/]+)/(\\d+)\\.(\\w+)") { c ->
            val (kind, user, pass, id) = c.groups
            val known = when (kind) {
                "live" -> data.channels().any { it.str("id") == id }
                "movie" -> vod("movies").any { it.str("id") == id }
                else -> vod("series").flatMap { it["episodes"]!!.objects }.any { it.str("id") == id }
            }
            when {
                account(user, pass) == null -> c.error(401, "Invalid credentials")
                !known -> c.error(404, "Not found")
                else -> c.stream()
            }
        }

        r.on("GET", "/playlist.m3u") { c -> c.send(200, "audio/x-mpegurl", m3u(c, "${c.self}/epg.xml") { "${c.self}/stream/${it.str("tvg_id")}.ts" }) }
        r.on("GET", "/epg.xml") { c -> c.send(200, "application/xml", xmltv(c)) }
        r.on("GET", "/stream/([^/]+)\\.ts") { c ->
            if (data.channels().none { it.str("tvg_id") == c.groups[0] }) c.error(404, "Not found") else c.stream()
        }
        r.on("GET", "/logos/(\\d+)\\.png") { c -> c.png(c.groups[0].toInt()) }
    }

    private fun account(user: String?, pass: String?): JsonObject? =
        data.read("accounts.json").obj["xtream"]!!.objects.firstOrNull { it.str("username") == user && it.str("password") == pass }

    private fun vod(kind: String) = data.read("vod.json").obj[kind]!!.objects

    private fun categories(kind: String) = JsonArray(data.read("vod.json").obj[kind]!!.objects.map {
        JsonObject(mapOf("category_id" to it["id"]!!, "category_name" to it["name"]!!, "parent_id" to JsonPrimitive(0)))
    })

    private fun inCategory(c: Call, kind: String) = vod(kind).filter { c.query["category_id"].let { id -> id == null || id == it.str("category_id") } }

    private fun logo(c: Call, id: Int) = "${c.self}/logos/$id.png"

    /** The channel list as an extended M3U; [urlOf] gives each channel's stream URL. */
    private fun m3u(c: Call, epgUrl: String, urlOf: (JsonObject) -> String): ByteArray {
        val groups = data.read("channels.json").obj["groups"]!!.objects.associate { it.int("id") to it.str("name") }
        return buildString {
            append("#EXTM3U url-tvg=\"$epgUrl\"\n")
            for (ch in data.channels()) {
                append("#EXTINF:-1 tvg-id=\"${ch.str("tvg_id")}\" tvg-name=\"${ch.str("name")}\" tvg-logo=\"${logo(c, ch.int("logo_id")!!)}\" ")
                append("tvg-chno=\"${ch.str("channel_number")}\" group-title=\"${groups[ch.int("channel_group_id")]}\",${ch.str("name")}\n")
                append(urlOf(ch)).append('\n')
            }
        }.toByteArray()
    }

    /** The guide from an hour ago to two days ahead as XMLTV. */
    private fun xmltv(c: Call): ByteArray {
        val now = System.currentTimeMillis()
        val time = { iso: String? -> XMLTV_TIME.format(Instant.parse(iso!!)) }
        val esc = { s: String? -> s.orEmpty().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;") }
        return buildString {
            append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"zalvirix-stub\">\n")
            for (ch in data.channels()) {
                append("  <channel id=\"${esc(ch.str("tvg_id"))}\"><display-name>${esc(ch.str("name"))}</display-name>")
                append("<icon src=\"${logo(c, ch.int("logo_id")!!)}\"/></channel>\n")
            }
            for (ch in data.channels()) for (p in data.programmes(ch, now - 3_600_000L, now + 48 * 3_600_000L)) {
                append("  <programme start=\"${time(p.str("start_time"))}\" stop=\"${time(p.str("end_time"))}\" channel=\"${esc(p.str("tvg_id"))}\">")
                append("<title>${esc(p.str("title"))}</title><desc>${esc(p.str("description"))}</desc>")
                (p["categories"] as? JsonArray)?.forEach { append("<category>${esc((it as JsonPrimitive).content)}</category>") }
                append("</programme>\n")
            }
            append("</tv>\n")
        }.toByteArray()
    }

    private companion object {
        val XMLTV_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z").withZone(ZoneOffset.UTC)
    }
}
