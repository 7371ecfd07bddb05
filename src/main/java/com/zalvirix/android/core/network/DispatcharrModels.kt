package com.zalvirix.android.core.network

import com.zalvirix.android.core.data.EPGProgramme
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import java.time.OffsetDateTime

/**
 * JWT pair from `POST /api/accounts/token/`; a refresh answer may carry no new refresh token.
 */
@Serializable
data class DispatcharrTokens(
    val access: String,
    val refresh: String = "",
)

/**
 * Answer of `GET /api/epg/grid/`: the guide entries around now.
 */
@Serializable
data class DispatcharrEpgGrid(
    val data: List<DispatcharrEpgEntry> = emptyList(),
) {
    /** Guide entries keyed by tvg id; entries whose times do not parse are dropped. */
    fun toProgrammes(): List<EPGProgramme> = data.mapNotNull { e ->
        val start = parseIsoMillis(e.startTime) ?: return@mapNotNull null
        val end = parseIsoMillis(e.endTime) ?: return@mapNotNull null
        EPGProgramme(
            channelId = e.tvgId.orEmpty(),
            title = e.title,
            startMillis = start,
            endMillis = end,
            description = e.description,
            category = e.categories.orEmpty().joinToString(","),
            dispatcharrProgramId = e.getProgramIdInt(),
        )
    }
}

/**
 * One programme from `GET /api/epg/programs/{id}/`.
 */
@Serializable
data class DispatcharrProgramDetail(
    val id: Int? = null,
    val title: String = "",
    @SerialName("sub_title") val subTitle: String? = null,
    val description: String = "",
    @SerialName("start_time") val startTime: String? = null,
    @SerialName("end_time") val endTime: String? = null,
    @SerialName("tvg_id") val tvgId: String? = null,
    val categories: List<String>? = null,
)

/**
 * A VOD movie. Xtream streams are mapped onto the same type, so every field but [id] has a default.
 */
@Serializable
data class DispatcharrVODMovie(
    val id: Int,
    val uuid: String = "",
    val name: String = "",
    val description: String? = null,
    val year: Int? = null,
    val rating: String? = null,
    val genre: String? = null,
    @SerialName("duration_secs") val durationSecs: Int? = null,
    val logo: DispatcharrVODLogo? = null,
) {
    val posterUrl: String? get() = logo?.cacheUrl ?: logo?.url
}

/**
 * A VOD series; Xtream series are mapped onto it too.
 */
@Serializable
data class DispatcharrVODSeries(
    val id: Int,
    val uuid: String = "",
    val name: String = "",
    val description: String? = null,
    val year: Int? = null,
    val rating: String? = null,
    val genre: String? = null,
    val logo: DispatcharrVODLogo? = null,
) {
    val displayName: String get() = name
    val posterUrl: String? get() = logo?.cacheUrl ?: logo?.url
}

/**
 * One episode of a series; [firstStreamId] picks the provider stream for `/proxy/vod/episode/`.
 */
@Serializable
data class DispatcharrVODEpisode(
    val id: Int,
    val uuid: String = "",
    val name: String = "",
    val description: String? = null,
    @SerialName("season_number") val seasonNumber: Int? = null,
    @SerialName("episode_number") val episodeNumber: Int? = null,
    @SerialName("air_date") val airDate: String? = null,
    @SerialName("duration_secs") val durationSecs: Int? = null,
    @SerialName("stream_id") val firstStreamId: Int? = null,
)

/** A page of movies; [next] is the absolute URL of the next page, null on the last. */
@Serializable
data class VODMoviesPage(
    val count: Int = 0,
    val next: String? = null,
    val previous: String? = null,
    val results: List<DispatcharrVODMovie> = emptyList(),
)

/** A page of series. */
@Serializable
data class VODSeriesPage(
    val count: Int = 0,
    val next: String? = null,
    val previous: String? = null,
    val results: List<DispatcharrVODSeries> = emptyList(),
)

/** A page of a series' episodes. */
@Serializable
data class VODEpisodesPage(
    val count: Int = 0,
    val next: String? = null,
    val previous: String? = null,
    val results: List<DispatcharrVODEpisode> = emptyList(),
)

/**
 * Details a VOD provider reports for a movie or series (`…/{id}/provider-info/`).
 */
@Serializable
data class DispatcharrVODProviderInfo(
    val plot: String? = null,
    val genre: String? = null,
    val director: String? = null,
    val cast: String? = null,
    @SerialName("release_date") val releaseDate: String? = null,
    val rating: String? = null,
    @SerialName("duration_secs") val durationSecs: Int? = null,
    @SerialName("youtube_trailer") val youtubeTrailer: String? = null,
    @SerialName("backdrop_path") val backdropPath: List<String> = emptyList(),
)

/**
 * A server DVR recording. Title, description, status and the file URL live in `custom_properties`.
 */
@Serializable
data class DispatcharrRecording(
    val id: Int,
    val channel: Int,
    @SerialName("start_time") val startTime: String,
    @SerialName("end_time") val endTime: String,
    @SerialName("custom_properties") val customProperties: JsonObject? = null,
) {
    val startMillis: Long get() = parseIsoMillis(startTime) ?: 0L
    val endMillis: Long get() = parseIsoMillis(endTime) ?: 0L
    val title: String get() = customProperties?.objectField("program")?.stringField("title").orEmpty()
    val description: String get() = customProperties?.objectField("program")?.stringField("description").orEmpty()

    /** "scheduled", "recording", "completed" or "stopped". */
    val status: String? get() = customProperties?.stringField("status")
    val fileUrl: String? get() = customProperties?.stringField("file_url")
    val comskip: Boolean get() = customProperties?.boolField("comskip") ?: false
}

/** Epoch millis of an ISO-8601 date-time with offset, or null. */
internal fun parseIsoMillis(s: String?): Long? =
    s?.let { runCatching { OffsetDateTime.parse(it).toInstant().toEpochMilli() }.getOrNull() }
