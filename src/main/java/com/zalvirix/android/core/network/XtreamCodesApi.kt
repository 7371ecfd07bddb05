/*
 * Builds `player_api.php` URLs from a panel base URL, credentials and an action, fetches them on
 * the IO dispatcher, and parses each body into a JsonElement. The list actions go through records,
 * which keeps only the JSON objects of a top-level array. Each public method maps those objects
 * into its data class and drops any record without a usable id. Episodes come instead from an
 * object that maps seasons to arrays. String fields are read with text, which accepts a number as
 * well as a string.
 */
package com.zalvirix.android.core.network

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/** A VOD or series category; its id is the work item of the catalogue load. */
data class XtreamCategory(val categoryId: String, val categoryName: String)

/** One movie of `get_vod_streams`. */
data class XtreamVodStream(
    val streamId: Int,
    val name: String,
    val streamIcon: String?,
    val categoryId: String?,
    val containerExtension: String,
    val rating: String?,
    val added: Long?,
)

/** One series of `get_series`. */
data class XtreamSeries(
    val seriesId: Int,
    val name: String,
    val cover: String?,
    val plot: String?,
    val genre: String?,
    val releaseDate: String?,
    val rating: String?,
    val categoryId: String?,
)

/** One episode of `get_series_info`; it plays from `/series/{user}/{pass}/{id}.{ext}`. */
data class XtreamEpisode(
    val id: Int,
    val title: String,
    val containerExtension: String,
    val season: Int,
    val episodeNum: Int,
    val plot: String?,
)

/**
 * Client of the Xtream Codes `player_api.php`. Panels send ids and numbers as strings or numbers,
 * so records are read field by field. An HTTP failure (a rejected login too) raises [IOException].
 */
@Singleton
class XtreamCodesApi @Inject constructor() {
    /**
     * Requests pass through NetworkSettings, so its timeouts, retries and LAN routing of the panel
     * URL apply before any IOException reaches the caller.
     */
    private val okHttp = OkHttpClient.Builder().addInterceptor(NetworkSettings).build()

    suspend fun getVodCategories(base: String, user: String, pass: String): List<XtreamCategory> =
        categories(api(base, user, pass, "get_vod_categories"))

    suspend fun getSeriesCategories(base: String, user: String, pass: String): List<XtreamCategory> =
        categories(api(base, user, pass, "get_series_categories"))

    /**
     * A record without a readable stream_id is skipped; the extension falls back to mp4, so it is
     * never null.
     */
    suspend fun getVodStreams(base: String, user: String, pass: String, categoryId: String): List<XtreamVodStream> =
        records(api(base, user, pass, "get_vod_streams", categoryId)).mapNotNull { o ->
            XtreamVodStream(
                streamId = o.longField("stream_id")?.toInt() ?: return@mapNotNull null,
                name = o.text("name").orEmpty(),
                streamIcon = o.text("stream_icon"),
                categoryId = o.text("category_id"),
                containerExtension = o.text("container_extension") ?: "mp4",
                rating = o.text("rating"),
                added = o.longField("added"),
            )
        }

    /**
     * The release date is read from the camelCase key `releaseDate`, unlike the snake_case keys
     * around it.
     */
    suspend fun getSeries(base: String, user: String, pass: String, categoryId: String): List<XtreamSeries> =
        records(api(base, user, pass, "get_series", categoryId)).mapNotNull { o ->
            XtreamSeries(
                seriesId = o.longField("series_id")?.toInt() ?: return@mapNotNull null,
                name = o.text("name").orEmpty(),
                cover = o.text("cover"),
                plot = o.text("plot"),
                genre = o.text("genre"),
                releaseDate = o.text("releaseDate"),
                rating = o.text("rating"),
                categoryId = o.text("category_id"),
            )
        }

    /** Episodes of a series from `get_series_info`, whose `episodes` maps season numbers to lists. */
    suspend fun getSeriesEpisodes(base: String, user: String, pass: String, seriesId: Int): List<XtreamEpisode> {
        // The series id is added after api() has built the URL, since api() only knows category
        // ids.
        val url = api(base, user, pass, "get_series_info").newBuilder().addQueryParameter("series_id", "$seriesId").build()
        // An answer that is not an object, or has no `episodes` object, gives an empty list rather
        // than an error.
        val seasons = (call(url) as? JsonObject)?.objectField("episodes") ?: return emptyList()
        // An episode's own season field wins, then the map key as a number, then 0: with no season
        // field, an episode under key `2` gets season 2, and one under key `S2` gets 0.
        return seasons.entries.flatMap { (season, list) ->
            (list as? JsonArray).orEmpty().filterIsInstance<JsonObject>().mapNotNull { o ->
                XtreamEpisode(
                    id = o.longField("id")?.toInt() ?: return@mapNotNull null,
                    title = o.text("title").orEmpty(),
                    containerExtension = o.text("container_extension") ?: "mp4",
                    season = o.longField("season")?.toInt() ?: season.toIntOrNull() ?: 0,
                    episodeNum = o.longField("episode_num")?.toInt() ?: 0,
                    plot = o.objectField("info")?.text("plot"),
                )
            }
        }
    }

    private fun root(base: String): HttpUrl.Builder = base.trim().trimEnd('/').toHttpUrl().newBuilder()

    /**
     * HttpUrl encodes the credentials as query parameters; category_id is added only when one is
     * given.
     */
    private fun api(base: String, user: String, pass: String, action: String, categoryId: String? = null): HttpUrl =
        root(base).addPathSegment("player_api.php")
            .addQueryParameter("username", user).addQueryParameter("password", pass)
            .addQueryParameter("action", action)
            .apply { categoryId?.let { addQueryParameter("category_id", it) } }
            .build()

    /**
     * A category without an id is dropped; a missing name becomes an empty string.
     */
    private suspend fun categories(url: HttpUrl): List<XtreamCategory> = records(url).mapNotNull { o ->
        XtreamCategory(o.text("category_id") ?: return@mapNotNull null, o.text("category_name").orEmpty())
    }

    /**
     * A body that is not an array, such as an error object, yields an empty list, and elements
     * that are not objects are filtered out.
     */
    private suspend fun records(url: HttpUrl): List<JsonObject> =
        (call(url) as? JsonArray).orEmpty().filterIsInstance<JsonObject>()

    /**
     * The error messages use only the encoded path, which leaves out the query and its
     * credentials.
     */
    private suspend fun call(url: HttpUrl): JsonElement = withContext(Dispatchers.IO) {
        okHttp.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} from ${url.encodedPath}")
            // An empty body is parsed as an empty string, fails, and is reported as malformed.
            runCatching { Json.parseToJsonElement(response.body?.string().orEmpty()) }
                .getOrElse { throw IOException("Malformed response from ${url.encodedPath}") }
        }
    }

    /** A string field, also when the panel sends it as a number. */
    private fun JsonObject.text(name: String): String? =
        stringField(name) ?: (this[name] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
}
