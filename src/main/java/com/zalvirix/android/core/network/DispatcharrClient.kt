/*
 * Wraps the Dispatcharr HTTP endpoints in suspend functions that build an OkHttp request, run it
 * on the IO dispatcher through send, and decode the body into the caller's type with the shared
 * lenient Json instance. Login and token refresh post credentials without a key, and fetchApiKey
 * uses a Bearer token; every other API call attaches the API key through keyed. Paged VOD lists
 * share state: each first-page call stores its key in pageKeys under the normalized base URL, and
 * later next-page calls look it up there, so a first-page call must come before the pages it leads
 * to. Stream URL resolution uses the non-redirecting client so it can read a 3xx Location header
 * instead of following it.
 */
package com.zalvirix.android.core.network

import java.io.IOException
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Lenient JSON field extractors shared across the [DispatcharrClient] endpoint helpers.
 */

internal fun JsonObject.stringField(name: String): String? =
    (this[name] as? JsonPrimitive)?.takeIf { it.isString }?.content

/**
 * A JSON boolean or the string "true" or "false" both yield a value; a missing field, an object,
 * an array or any other text gives null.
 */
internal fun JsonObject.boolField(name: String): Boolean? =
    (this[name] as? JsonPrimitive)?.let { it.booleanOrNull ?: it.content.toBooleanStrictOrNull() }

/**
 * Accepts a number or a numeric string, so 42 and "42" both give 42, while "4.2", a missing field
 * or a non-primitive give null.
 */
internal fun JsonObject.longField(name: String): Long? =
    (this[name] as? JsonPrimitive)?.let { it.longOrNull ?: it.content.toLongOrNull() }

/**
 * Null both when the field is missing and when it holds anything but an object, JSON null
 * included.
 */
internal fun JsonObject.objectField(name: String): JsonObject? = this[name] as? JsonObject

/**
 * Client of the Dispatcharr REST API. Every call takes the server base URL (`PlaylistEntity.urlString`)
 * and, after login, the user's API key, sent as both `X-API-Key` and `Authorization: ApiKey`.
 * A 401/403 raises [DispatcharrError.Unauthorized], a network failure [DispatcharrError.Transport],
 * any other failure [DispatcharrError.UnexpectedResponse].
 */
@Singleton
class DispatcharrClient @Inject constructor() {
    /**
     * ignoreUnknownKeys lets extra server fields pass, and coerceInputValues turns a null or
     * unknown value for a non-nullable property that has a default into that default instead of
     * failing.
     */
    internal val json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }

    /**
     * Every call made through send uses this client, so the NetworkSettings interceptor applies to
     * all API requests.
     */
    val okHttp: OkHttpClient = OkHttpClient.Builder().addInterceptor(NetworkSettings).build()

    /** Same client, but a 3xx comes back as is (stream URL resolution). */
    val noRedirectOkHttp: OkHttpClient = okHttp.newBuilder().followRedirects(false).followSslRedirects(false).build()

    /** Key of the last first-page call per base URL: the server's `next` links are fetched with it. */
    private val pageKeys = ConcurrentHashMap<String, String>()

    // ---- Auth ----

    /** `POST /api/accounts/token/`; a rejected username or password raises [DispatcharrError.InvalidCredentials]. */
    suspend fun login(baseUrl: String, username: String, password: String): DispatcharrTokens {
        val body = buildJsonObject { put("username", username); put("password", password) }
        // 400 is counted among the auth codes here, so a bad-request reply to a login is reported
        // as InvalidCredentials instead of UnexpectedResponse.
        return decode(send(post(url(baseUrl, "/api/accounts/token/"), body), setOf(400, 401, 403)) {
            DispatcharrError.InvalidCredentials("Wrong username or password")
        })
    }

    /** `POST /api/accounts/token/refresh/`; a rejected refresh token raises [DispatcharrError.RefreshExpired]. */
    suspend fun refreshToken(baseUrl: String, refresh: String): DispatcharrTokens {
        val body = buildJsonObject { put("refresh", refresh) }
        // As with login, 400, 401 and 403 all map to RefreshExpired.
        val tokens: DispatcharrTokens = decode(send(post(url(baseUrl, "/api/accounts/token/refresh/"), body), setOf(400, 401, 403)) {
            DispatcharrError.RefreshExpired("Session expired")
        })
        // When the decoded refresh token is empty, the token that was sent is kept, so the caller
        // can still refresh later.
        return if (tokens.refresh.isEmpty()) tokens.copy(refresh = refresh) else tokens
    }

    /** The signed-in user's API key (created on first request), fetched with a JWT access token. */
    suspend fun fetchApiKey(baseUrl: String, accessToken: String): String {
        // Authenticates with the JWT as a Bearer token instead of through keyed, and posts an
        // empty JSON object.
        val request = Request.Builder().url(url(baseUrl, "/api/accounts/api-key/"))
            .header("Authorization", "Bearer $accessToken")
            .post("{}".toRequestBody(JSON_TYPE)).build()
        // A body that parses but is not an object, or whose "key" is missing or not a string, ends
        // in UnexpectedResponse.
        return json.parseToJsonElement(send(request)).let { (it as? JsonObject)?.stringField("key") }
            ?: throw DispatcharrError.UnexpectedResponse("No API key in response")
    }

    /** Checks an API key against `GET /api/accounts/users/me/`; a rejected key raises [DispatcharrError.InvalidCredentials]. */
    suspend fun verifyApiKey(baseUrl: String, apiKey: String) {
        // The body is discarded; a 2xx status alone means the key was accepted.
        send(keyed(url(baseUrl, "/api/accounts/users/me/"), apiKey).build(), setOf(401, 403)) {
            DispatcharrError.InvalidCredentials("API key rejected")
        }
    }

    // ---- Live TV ----

    suspend fun getChannels(baseUrl: String, apiKey: String): List<DispatcharrChannel> =
        get(baseUrl, "/api/channels/channels/", apiKey)

    /**
     * Decoded straight into a list, so the response must be a JSON array; an object body raises
     * UnexpectedResponse from decode.
     */
    suspend fun getChannelGroups(baseUrl: String, apiKey: String): List<DispatcharrGroup> =
        get(baseUrl, "/api/channels/groups/", apiKey)

    suspend fun getChannelProfiles(baseUrl: String, apiKey: String): List<DispatcharrProfile> =
        get(baseUrl, "/api/channels/profiles/", apiKey)

    /** Live MPEG-TS stream of a channel. */
    fun channelStreamUrl(baseUrl: String, channel: DispatcharrChannel): String =
        url(baseUrl, "/proxy/ts/stream/${channel.uuid ?: channel.id}")

    /** Cached logo image; it needs the API key, which [DispatcharrImageAuthInterceptor] adds. */
    fun logoUrl(baseUrl: String, logoId: Int): String = url(baseUrl, "/api/channels/logos/$logoId/cache/")

    suspend fun getEpgGrid(baseUrl: String, apiKey: String): DispatcharrEpgGrid =
        get(baseUrl, "/api/epg/grid/", apiKey)

    suspend fun getProgramDetail(baseUrl: String, apiKey: String, programId: Int): DispatcharrProgramDetail =
        get(baseUrl, "/api/epg/programs/$programId/", apiKey)

    // ---- VOD ----

    suspend fun getVODMoviesFirstPage(baseUrl: String, apiKey: String): VODMoviesPage {
        pageKeys[base(baseUrl)] = apiKey
        // PAGE_SIZE is 50, so each page request asks for at most 50 items.
        return get(baseUrl, "/api/vod/movies/?page=1&page_size=$PAGE_SIZE", apiKey)
    }

    /** Follows a page's `next` URL with the key of the last first-page call for [baseUrl]. */
    suspend fun getVODMoviesPage(baseUrl: String, next: String): VODMoviesPage = getNext(baseUrl, next)

    suspend fun getVODSeriesFirstPage(baseUrl: String, apiKey: String): VODSeriesPage {
        pageKeys[base(baseUrl)] = apiKey
        return get(baseUrl, "/api/vod/series/?page=1&page_size=$PAGE_SIZE", apiKey)
    }

    suspend fun getVODSeriesPage(baseUrl: String, next: String): VODSeriesPage = getNext(baseUrl, next)

    suspend fun getSeriesEpisodesFirstPage(baseUrl: String, apiKey: String, seriesId: Int): VODEpisodesPage {
        pageKeys[base(baseUrl)] = apiKey
        return get(baseUrl, "/api/vod/series/$seriesId/episodes/?page=1&page_size=$PAGE_SIZE", apiKey)
    }

    suspend fun getSeriesEpisodesPage(baseUrl: String, next: String): VODEpisodesPage = getNext(baseUrl, next)

    suspend fun getMovieProviderInfo(baseUrl: String, apiKey: String, movieId: Int): DispatcharrVODProviderInfo =
        get(baseUrl, "/api/vod/movies/$movieId/provider-info/", apiKey)

    suspend fun getSeriesProviderInfo(baseUrl: String, apiKey: String, seriesId: Int): DispatcharrVODProviderInfo =
        get(baseUrl, "/api/vod/series/$seriesId/provider-info/", apiKey)

    /**
     * Playback URL of a movie: the `Location` of `GET /proxy/vod/movie/{uuid}` when the server
     * redirects, otherwise that proxy URL itself (as [resolveVODEpisodeStreamUrl] does for episodes).
     */
    suspend fun resolveVODMovieStreamUrl(baseUrl: String, movieUuid: String, apiKey: String): String {
        val initialUrl = url(baseUrl, "/proxy/vod/movie/$movieUuid")
        val request = keyed(initialUrl, apiKey).header("Accept", "*/*").build()
        // execute() blocks, so the call runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            val location = try {
                // Only a 3xx status with a Location header counts; a 200 or an error status such
                // as 401 yields null here and does not throw.
                noRedirectOkHttp.newCall(request).execute().use { if (it.code in 300..399) it.header("Location") else null }
            } catch (e: IOException) {
                // An IOException is rethrown as Transport.
                throw DispatcharrError.Transport(e.message ?: "Network error")
            }
            when {
                // Without a redirect the proxy URL itself is played.
                location == null -> initialUrl
                location.startsWith("http://") || location.startsWith("https://") -> location
                else -> request.url.resolve(location)?.toString() ?: initialUrl
            }
        }
    }

    // ---- DVR ----

    suspend fun listRecordings(baseUrl: String, apiKey: String): List<DispatcharrRecording> =
        get(baseUrl, "/api/channels/recordings/", apiKey)

    /** Schedules a recording of [channelId] from [startMillis] to [endMillis] (epoch ms). */
    suspend fun scheduleRecording(
        baseUrl: String,
        apiKey: String,
        channelId: Int,
        startMillis: Long,
        endMillis: Long,
        title: String,
        description: String,
        runPostProcessingScript: Boolean,
    ): DispatcharrRecording {
        // Times are sent as ISO-8601 UTC strings from Instant.toString, so 0 ms becomes
        // "1970-01-01T00:00:00Z".
        val body = buildJsonObject {
            put("channel", channelId)
            put("start_time", Instant.ofEpochMilli(startMillis).toString())
            put("end_time", Instant.ofEpochMilli(endMillis).toString())
            // The title and description are nested under custom_properties.program, next to the
            // comskip flag.
            putJsonObject("custom_properties") {
                putJsonObject("program") { put("title", title); put("description", description) }
                // The comskip flag carries the value of runPostProcessingScript.
                put("comskip", runPostProcessingScript)
            }
        }
        // The response body is decoded as the newly created recording.
        return decode(send(keyed(url(baseUrl, "/api/channels/recordings/"), apiKey).post(body.toBody()).build()))
    }

    /** Moves or retitles a recording. */
    suspend fun editRecording(
        baseUrl: String,
        apiKey: String,
        recordingId: Int,
        startMillis: Long,
        endMillis: Long,
        title: String,
        description: String,
    ): DispatcharrRecording {
        // Unlike scheduleRecording, no channel and no comskip flag are sent; only the times and
        // the program text go in the PATCH body.
        val body = buildJsonObject {
            put("start_time", Instant.ofEpochMilli(startMillis).toString())
            put("end_time", Instant.ofEpochMilli(endMillis).toString())
            putJsonObject("custom_properties") {
                putJsonObject("program") { put("title", title); put("description", description) }
            }
        }
        return decode(send(keyed(recordingUrl(baseUrl, recordingId), apiKey).patch(body.toBody()).build()))
    }

    /** Ends a running recording now; what was recorded is kept. */
    suspend fun stopRecording(baseUrl: String, apiKey: String, recordingId: Int) {
        // recordingUrl ends in "/", so appending "stop/" gives ".../recordings/7/stop/" for id 7.
        send(keyed(recordingUrl(baseUrl, recordingId) + "stop/", apiKey).post("{}".toRequestBody(JSON_TYPE)).build())
    }

    /** Deletes a recording and its file; an upcoming one is cancelled this way. */
    suspend fun deleteRecording(baseUrl: String, apiKey: String, recordingId: Int) {
        // The response body is ignored; any 2xx status counts as success.
        send(keyed(recordingUrl(baseUrl, recordingId), apiKey).delete().build())
    }

    /** Starts commercial removal on a recorded file. */
    suspend fun runComskip(baseUrl: String, apiKey: String, recordingId: Int) {
        // Same URL pattern as stopRecording, with "comskip/" as the suffix.
        send(keyed(recordingUrl(baseUrl, recordingId) + "comskip/", apiKey).post("{}".toRequestBody(JSON_TYPE)).build())
    }

    // ---- Plumbing ----

    private fun base(baseUrl: String) = baseUrl.trim().trimEnd('/')

    private fun url(baseUrl: String, path: String) = base(baseUrl) + path

    /**
     * The trailing slash lets the action helpers append a suffix directly.
     */
    private fun recordingUrl(baseUrl: String, id: Int) = url(baseUrl, "/api/channels/recordings/$id/")

    /**
     * Sends the key in two headers and asks for JSON; it returns the builder so callers can pick
     * the method and body, and GET applies when they add none.
     */
    private fun keyed(url: String, apiKey: String): Request.Builder = Request.Builder().url(url)
        .header("X-API-Key", apiKey)
        .header("Authorization", "ApiKey $apiKey")
        .header("Accept", "application/json")

    /**
     * Used only for login and refresh, so no key or Accept header is added.
     */
    private fun post(url: String, body: JsonObject) = Request.Builder().url(url).post(body.toBody()).build()

    /**
     * Serializes the object as compact JSON sent as application/json.
     */
    private fun JsonObject.toBody() = toString().toRequestBody(JSON_TYPE)

    /**
     * Must be inline and reified so decode knows the target type at each call site.
     */
    private suspend inline fun <reified T> get(baseUrl: String, path: String, apiKey: String): T =
        decode(send(keyed(url(baseUrl, path), apiKey).build()))

    private suspend inline fun <reified T> getNext(baseUrl: String, next: String): T {
        // Throws Unauthorized when no first-page call has stored a key for this base in this
        // client instance.
        val key = pageKeys[base(baseUrl)] ?: throw DispatcharrError.Unauthorized("No API key for $baseUrl")
        // Absolute next links, http or https, are used as they are; a relative one such as
        // "/api/vod/movies/?page=2" is appended to the trimmed base.
        val target = if (next.startsWith("http")) next else url(baseUrl, next)
        return decode(send(keyed(target, key).build()))
    }

    /**
     * Malformed or mismatched bodies surface as either exception type, and both become
     * UnexpectedResponse carrying the parser's message.
     */
    private inline fun <reified T> decode(body: String): T = try {
        json.decodeFromString(body)
    } catch (e: SerializationException) {
        throw DispatcharrError.UnexpectedResponse(e.message ?: "Malformed response")
    } catch (e: IllegalArgumentException) {
        throw DispatcharrError.UnexpectedResponse(e.message ?: "Malformed response")
    }

    /** Runs [request] and returns the body; [authCodes] map to [authError] (default [DispatcharrError.Unauthorized]). */
    private suspend fun send(
        request: Request,
        authCodes: Set<Int> = setOf(401, 403),
        authError: () -> DispatcharrError = { DispatcharrError.Unauthorized("Not authorized") },
    ): String = withContext(Dispatchers.IO) {
        // The body is read inside use, before the response closes; a missing body becomes an empty
        // string.
        val (code, body) = try {
            okHttp.newCall(request).execute().use { it.code to it.body?.string().orEmpty() }
        } catch (e: IOException) {
            // IOException, which covers timeouts and connection failures, becomes Transport.
            throw DispatcharrError.Transport(e.message ?: "Network error")
        }
        when {
            // The auth check runs before the 2xx check, so a code such as 400 in a caller's set
            // raises the caller's error instead of UnexpectedResponse.
            code in authCodes -> throw authError()
            // The message holds only the encoded path, without the host or query.
            code !in 200..299 -> throw DispatcharrError.UnexpectedResponse("HTTP $code from ${request.url.encodedPath}")
            else -> body
        }
    }

    /**
     * PAGE_SIZE sets the page size in all three first-page URLs, and JSON_TYPE is the media type
     * of every JSON body sent.
     */
    private companion object {
        const val PAGE_SIZE = 50
        val JSON_TYPE = "application/json".toMediaType()
    }
}
