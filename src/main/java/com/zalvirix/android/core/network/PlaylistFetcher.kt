/*
 * Fetches a URL through an OkHttp client that carries NetworkSettings, checks the first two bytes
 * of the body for the gzip signature, and hands the (possibly unzipped) stream to one of two
 * parsers. The M3U parser scans lines and pairs each pending `#EXTINF` line with the next URL
 * line. The XMLTV parser walks pull-parser events and builds one EPGProgramme per `programme`
 * element. Both parsers keep only local state, so the client is the only thing calls share.
 */
package com.zalvirix.android.core.network

import android.util.Xml
import com.zalvirix.android.core.data.EPGProgramme
import com.zalvirix.android.core.data.M3UChannel
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.zip.GZIPInputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser

/**
 * Downloads and parses plain M3U playlists and XMLTV guides (also gzipped). A failed download
 * raises [IOException].
 */
@Singleton
class PlaylistFetcher @Inject constructor() {
    /**
     * Every request passes through NetworkSettings, so its timeouts, its retries of I/O and 5xx
     * failures and the LAN routing of server URLs all apply before an IOException reaches the
     * caller.
     */
    private val okHttp = OkHttpClient.Builder().addInterceptor(NetworkSettings).build()

    /**
     * The whole body is read into one string in UTF-8 before the lines are scanned.
     */
    suspend fun fetchChannels(url: String): List<M3UChannel> = download(url) { parseM3U(it.bufferedReader().readText()) }

    suspend fun fetchProgrammes(url: String): List<EPGProgramme> = download(url) { parseXmltv(it) }

    /**
     * The work runs on the IO dispatcher because execute() blocks; `use` closes the response once
     * parse returns, so parse must read everything it needs inside the lambda.
     */
    private suspend fun <T> download(url: String, parse: (InputStream) -> T): T = withContext(Dispatchers.IO) {
        okHttp.newCall(Request.Builder().url(url.trim()).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            val input = BufferedInputStream(response.body!!.byteStream())
            // mark(2) lets the two sniffed bytes be rewound by reset(), so the parser still sees
            // them; a body starting 0x1f 0x8b is unzipped whatever its URL or content type says.
            input.mark(2)
            val gzip = input.read() == 0x1f && input.read() == 0x8b
            input.reset()
            parse(if (gzip) GZIPInputStream(input) else input)
        }
    }

    /**
     * Channels of an `#EXTM3U` file: each `#EXTINF` line (tvg-id, tvg-name, tvg-logo, group-title,
     * tvg-chno, then the name after the comma) with the URL line that follows. The id is the URL,
     * made unique within the list.
     */
    private fun parseM3U(text: String): List<M3UChannel> {
        val channels = ArrayList<M3UChannel>()
        val seen = HashSet<String>()
        var info: String? = null
        var group: String? = null
        for (raw in text.lineSequence()) {
            val line = raw.trim()
            when {
                line.isEmpty() -> Unit
                // A new `#EXTINF` replaces any pending one and clears the group, so an `#EXTGRP`
                // only applies when it comes after its entry's `#EXTINF`.
                line.startsWith("#EXTINF", ignoreCase = true) -> { info = line; group = null }
                line.startsWith("#EXTGRP:", ignoreCase = true) -> group = line.substringAfter(':').trim()
                // The `#EXTM3U` header, other directives and comments are skipped.
                line.startsWith("#") -> Unit
                // A URL line makes a channel only while an `#EXTINF` is pending; a URL without one
                // is ignored.
                info != null -> {
                    // Keys are lowercased so `TVG-ID` and `tvg-id` match; if a key repeats,
                    // associate keeps the last value.
                    val attrs = ATTR.findAll(info).associate { it.groupValues[1].lowercase() to it.groupValues[2].trim() }
                    val name = nameOf(info).ifBlank { attrs["tvg-name"].orEmpty() }
                    var id = line
                    var n = 1
                    // A repeated URL gets a counter: the second copy of `u` gets id `u#2` and a
                    // third gets `u#3`, while url keeps the plain line.
                    while (!seen.add(id)) id = "$line#${++n}"
                    channels += M3UChannel(
                        id = id,
                        name = name,
                        url = line,
                        groupTitle = attrs["group-title"] ?: group.orEmpty(),
                        tvgID = attrs["tvg-id"].orEmpty(),
                        tvgName = attrs["tvg-name"].orEmpty(),
                        tvgLogo = attrs["tvg-logo"].orEmpty(),
                        channelNumber = attrs["tvg-chno"]?.takeIf { it.isNotEmpty() },
                    )
                    // Clearing the pending info means a second URL line under the same `#EXTINF`
                    // is dropped.
                    info = null
                }
            }
        }
        return channels
    }

    /** Programmes of an XMLTV document: channel, start, stop, title, desc and categories (joined with ","). */
    private fun parseXmltv(input: InputStream): List<EPGProgramme> {
        val parser = Xml.newPullParser()
        // With namespaces off, element names are compared as written, prefix included.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(input, null)
        val programmes = ArrayList<EPGProgramme>()
        var current: EPGProgramme? = null
        val categories = ArrayList<String>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            val event = parser.eventType
            // The end tag is handled before the start-tag filter; a programme whose times failed
            // to parse has no current value and is dropped here.
            if (event == XmlPullParser.END_TAG && parser.name == "programme") {
                current?.let { programmes += it.copy(category = categories.filter(String::isNotEmpty).joinToString(",")) }
                current = null
            }
            if (event != XmlPullParser.START_TAG) continue
            // Only the first title and desc of a programme are kept; every category is collected.
            when (parser.name) {
                "programme" -> {
                    val start = parseXmltvTime(parser.getAttributeValue(null, "start"))
                    val stop = parseXmltvTime(parser.getAttributeValue(null, "stop"))
                    // Cleared at each programme start, so categories never carry over from the
                    // previous programme.
                    categories.clear()
                    current = if (start != null && stop != null) {
                        EPGProgramme(parser.getAttributeValue(null, "channel").orEmpty(), "", start, stop)
                    } else null
                }
                "title" -> current = current?.run { if (title.isEmpty()) copy(title = parser.nextText().trim()) else this }
                "desc" -> current = current?.run { if (description.isEmpty()) copy(description = parser.nextText().trim()) else this }
                "category" -> {
                    if (current != null) categories.add(parser.nextText().trim())
                }
            }
        }
        return programmes
    }

    private companion object {
        /**
         * Matches `key="value"` pairs whose value holds no quote, e.g. `tvg-chno="7"` gives key
         * `tvg-chno` and value `7`.
         */
        val ATTR = Regex("""([A-Za-z0-9_-]+)="([^"]*)"""")
        val XMLTV_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")

        /** The display name: what follows the first comma outside quotes. */
        fun nameOf(extinf: String): String {
            // Quotes toggle a flag, so in `#EXTINF:-1 group-title="A, B",Chan` the comma inside
            // the quotes is skipped and the name is `Chan`; without such a comma the name is empty
            // and the caller falls back to tvg-name.
            var quoted = false
            extinf.forEachIndexed { i, c ->
                if (c == '"') quoted = !quoted else if (c == ',' && !quoted) return extinf.substring(i + 1).trim()
            }
            return ""
        }

        /** `20240101120000 +0100` (offset optional, UTC when absent) to epoch millis. */
        fun parseXmltvTime(value: String?): Long? {
            // Takes the first 14 digits in the value, optionally followed by a signed four-digit
            // offset.
            val match = Regex("""(\d{14})\s*([+-]\d{4})?""").find(value ?: return null) ?: return null
            val local = LocalDateTime.parse(match.groupValues[1], XMLTV_TIME)
            // The offset is reshaped for ZoneOffset.of: `-0500` becomes `-05` + `:` + `00`, that
            // is `-05:00`.
            val offset = match.groupValues[2].takeIf { it.isNotEmpty() }?.let { ZoneOffset.of(it.substring(0, 3) + ":" + it.substring(3)) }
            return local.toInstant(offset ?: ZoneOffset.UTC).toEpochMilli()
        }
    }
}
