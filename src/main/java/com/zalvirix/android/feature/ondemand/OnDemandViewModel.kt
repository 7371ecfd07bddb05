/*
 * Holds the on-demand catalogue of the active playlist in one StateFlow of UiState. It fills the
 * catalogue from Dispatcharr pages or from a sweep of every Xtream category, and it answers
 * lookups and stream-URL requests from the detail and player screens. load() replaces the state;
 * loadMoreMovies and loadMoreSeries append the next page, guarded by a single isLoadingMore flag.
 * episodes() caches each series' episodes in a map that the episode lookups read, and load()
 * clears that map. Load failures go to state.error through reporting, while URL resolution returns
 * them as a Result.
 */
package com.zalvirix.android.feature.ondemand

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvirix.android.core.data.SourceType
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.core.data.repository.PlaylistRepository
import com.zalvirix.android.core.network.DispatcharrAuthBroker
import com.zalvirix.android.core.network.DispatcharrClient
import com.zalvirix.android.core.network.DispatcharrVODEpisode
import com.zalvirix.android.core.network.DispatcharrVODLogo
import com.zalvirix.android.core.network.DispatcharrVODMovie
import com.zalvirix.android.core.network.DispatcharrVODProviderInfo
import com.zalvirix.android.core.network.DispatcharrVODSeries
import com.zalvirix.android.core.network.XtreamCodesApi
import com.zalvirix.android.core.network.XtreamSeries
import com.zalvirix.android.core.network.XtreamVodStream
import com.zalvirix.android.core.network.resolveVODEpisodeStreamUrl
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.ArrayList
import java.util.LinkedHashMap
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Movies and series of the active playlist: paged from a Dispatcharr server, or gathered per
 * category from an Xtream Codes panel. M3U playlists have no on-demand catalogue. Xtream items carry
 * `"{id}.{extension}"` as their uuid, which is the file name of their stream URL.
 */
@HiltViewModel
class OnDemandViewModel @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    val dispatcharrClient: DispatcharrClient,
    private val dispatcharrAuth: DispatcharrAuthBroker,
    val xtreamApi: XtreamCodesApi,
) : ViewModel() {

    /**
     * Tags each Xtream category in the work list as holding movies or series.
     */
    enum class XcKind { MOVIE, SERIES }

    data class UiState(
        val playlist: PlaylistEntity? = null,
        val movies: List<DispatcharrVODMovie> = emptyList(),
        val series: List<DispatcharrVODSeries> = emptyList(),
        val moviesNext: String? = null,
        val seriesNext: String? = null,
        val isLoading: Boolean = false,
        val isLoadingMore: Boolean = false,
        val error: String? = null,
    ) {
        /**
         * False while playlist is null, including the initial state before load() sets the
         * playlist.
         */
        val hasCatalogue: Boolean
            get() = playlist?.sourceType == SourceType.Dispatcharr || playlist?.sourceType == SourceType.Xtream
    }

    /**
     * Starts with isLoading true, so the tab shows a spinner before load() first runs. It is
     * internal so flushItems can update it.
     */
    internal val _state = MutableStateFlow(UiState(isLoading = true))
    val state: StateFlow<UiState> = _state.asStateFlow()

    /** Episodes per series id, as last loaded. */
    private val episodesBySeries = HashMap<Int, List<DispatcharrVODEpisode>>()
    /**
     * The running load, so a later call can skip it or cancel it.
     */
    private var loadJob: Job? = null

    /** Loads the catalogue of the active playlist, unless it is already shown (or [force]). */
    fun load(force: Boolean = false) {
        // A call without force is ignored while a load runs; a forced call cancels the running
        // load and starts again.
        if (loadJob?.isActive == true && !force) return
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val playlist = playlistRepository.activePlaylistOnce()
            val current = _state.value
            // Skips refetching when the playlist id is unchanged and something is already loaded.
            // A different playlist, an empty catalogue, or force reloads.
            if (!force && playlist?.id == current.playlist?.id && (current.movies.isNotEmpty() || current.series.isNotEmpty())) return@launch
            // Cached episodes belong to the old catalogue, so they are dropped along with it.
            episodesBySeries.clear()
            // The fresh state clears the lists, cursors and error. isLoading is false at once when
            // no playlist is active.
            _state.value = UiState(playlist = playlist, isLoading = playlist != null)
            reporting {
                when (playlist?.sourceType) {
                    SourceType.Dispatcharr -> loadDispatcharr(playlist)
                    SourceType.Xtream -> loadXtream(playlist)
                    else -> Unit
                }
            }
            // Still reached after reporting catches a failure, so the spinner stops. It is skipped
            // on cancellation, because reporting rethrows that.
            _state.update { it.copy(isLoading = false) }
        }
    }

    fun loadMoreMovies() = loadMore({ it.moviesNext }) { playlist, next ->
        val page = fetchMoviesPage(this, playlist.urlString, next)
        // Appends and dedupes by id, so an overlapping page adds no duplicate keys. moviesNext
        // takes the new cursor, and null ends paging.
        _state.update { it.copy(movies = (it.movies + page.results).distinctBy { movie -> movie.id }, moviesNext = page.next) }
    }

    fun loadMoreSeries() = loadMore({ it.seriesNext }) { playlist, next ->
        val page = fetchSeriesPage(this, playlist.urlString, next)
        // Same as for movies: append, dedupe by id, then store the next cursor.
        _state.update { it.copy(series = (it.series + page.results).distinctBy { series -> series.id }, seriesNext = page.next) }
    }

    /** Fetches the page after the cursor [next] picks, one page at a time. */
    private fun loadMore(next: (UiState) -> String?, block: suspend (PlaylistEntity, String) -> Unit) {
        // Returns when there is no cursor, no playlist, or a page already loading. Because one
        // flag covers both lists, only one page request runs at a time.
        val s = _state.value
        val cursor = next(s) ?: return
        val playlist = s.playlist ?: return
        if (s.isLoadingMore) return
        // Set synchronously before the launch, so a second call in the same frame sees it and
        // returns.
        _state.update { it.copy(isLoadingMore = true) }
        viewModelScope.launch {
            reporting { block(playlist, cursor) }
            // Cleared even after a failure, since reporting catches the exception.
            _state.update { it.copy(isLoadingMore = false) }
        }
    }

    /**
     * Searches only the loaded pages, so a movie on a page not yet fetched gives null.
     */
    fun movieByUuid(uuid: String): DispatcharrVODMovie? = _state.value.movies.firstOrNull { it.uuid == uuid }

    fun seriesById(id: Int): DispatcharrVODSeries? = _state.value.series.firstOrNull { it.id == id }

    /** The loaded episode with [uuid], or null when its series was not opened. */
    fun episodeByUuid(uuid: String): DispatcharrVODEpisode? =
        episodesBySeries.values.firstNotNullOfOrNull { list -> list.firstOrNull { it.uuid == uuid } }

    /** The series an episode belongs to, when its episodes were loaded. */
    fun seriesOfEpisode(uuid: String): DispatcharrVODSeries? =
        episodesBySeries.entries.firstOrNull { (_, list) -> list.any { it.uuid == uuid } }?.key?.let(::seriesById)

    /** All episodes of a series (Dispatcharr: every page), sorted by season and number. */
    suspend fun episodes(seriesId: Int): List<DispatcharrVODEpisode> {
        // A cached list returns without a network call. The cache is filled at the end of this
        // method and cleared by load().
        episodesBySeries[seriesId]?.let { return it }
        val playlist = activePlaylist()
        val list = when (playlist.sourceType) {
            SourceType.Dispatcharr -> {
                // The first page goes through withApiKeyRetry. The loop then follows next cursors
                // until one is null and collects every page's results.
                var page = dispatcharrAuth.withApiKeyRetry(playlist.id, seriesEpisodesPageFetcher(this, playlist, seriesId))
                val all = page.results.toMutableList()
                while (page.next != null) {
                    page = dispatcharrClient.getSeriesEpisodesPage(playlist.urlString, page.next!!)
                    all += page.results
                }
                all
            }
            // Xtream episodes are mapped into the Dispatcharr type, with uuid set to id.extension
            // as for movies; for example, episode 812 in mkv becomes "812.mkv".
            SourceType.Xtream -> xtreamApi.getSeriesEpisodes(playlist.urlString, playlist.username.orEmpty(), playlist.password.orEmpty(), seriesId)
                .map { e ->
                    DispatcharrVODEpisode(
                        id = e.id,
                        uuid = "${e.id}.${e.containerExtension}",
                        name = e.title,
                        description = e.plot,
                        seasonNumber = e.season,
                        episodeNumber = e.episodeNum,
                    )
                }
            else -> emptyList()
        }
        // A missing season or episode number sorts as 0, so (null, 3) comes before (1, 1). The
        // sorted list is what gets cached.
        return list.sortedWith(compareBy({ it.seasonNumber ?: 0 }, { it.episodeNumber ?: 0 })).also { episodesBySeries[seriesId] = it }
    }

    /** Provider details of a Dispatcharr movie; null for other sources. */
    suspend fun movieProviderInfo(movie: DispatcharrVODMovie): DispatcharrVODProviderInfo? {
        // Throws when no playlist is active; returns null for a playlist of another source type.
        val playlist = activePlaylist().takeIf { it.sourceType == SourceType.Dispatcharr } ?: return null
        return dispatcharrAuth.withApiKeyRetry(playlist.id, movieProviderInfoFetcher(this, playlist, movie.id))
    }

    /** Provider details of a Dispatcharr series; null for other sources. */
    suspend fun seriesProviderInfo(series: DispatcharrVODSeries): DispatcharrVODProviderInfo? {
        val playlist = activePlaylist().takeIf { it.sourceType == SourceType.Dispatcharr } ?: return null
        return dispatcharrAuth.withApiKeyRetry(playlist.id, seriesProviderInfoFetcher(this, playlist, series.id))
    }

    /**
     * For Xtream the URL is built locally from the uuid; for Dispatcharr it is resolved by the
     * server using the API key. Any exception, including one from a malformed base URL, becomes a
     * Result.failure.
     */
    suspend fun resolveMovieUrl(movieUuid: String): Result<String> = resolving { playlist ->
        if (playlist.sourceType == SourceType.Xtream) xtreamUrl(playlist, "movie", movieUuid)
        else dispatcharrAuth.withApiKeyRetry(playlist.id) { key ->
            dispatcharrClient.resolveVODMovieStreamUrl(playlist.urlString, movieUuid, key)
        }
    }

    /**
     * Same split as for movies. streamId is passed only on the Dispatcharr path.
     */
    suspend fun resolveEpisodeUrl(episodeUuid: String, streamId: Int?): Result<String> = resolving { playlist ->
        if (playlist.sourceType == SourceType.Xtream) xtreamUrl(playlist, "series", episodeUuid)
        else dispatcharrAuth.withApiKeyRetry(playlist.id) { key ->
            dispatcharrClient.resolveVODEpisodeStreamUrl(playlist.urlString, episodeUuid, streamId, key)
        }
    }

    /** Headers the player sends with a resolved stream: the Dispatcharr key, if any. */
    suspend fun playbackHeaders(): Map<String, String> {
        // Both header forms carry the same key. A blank or missing key, another source type, or no
        // active playlist gives an empty map.
        val playlist = playlistRepository.activePlaylistOnce() ?: return emptyMap()
        val key = playlist.apiKey?.takeIf { it.isNotBlank() }
        return if (playlist.sourceType == SourceType.Dispatcharr && key != null) {
            mapOf("X-API-Key" to key, "Authorization" to "ApiKey $key")
        } else emptyMap()
    }

    /**
     * The uuid is streamId.extension, which is the file name xtreamUrl appends; for example, 42
     * with mp4 becomes "42.mp4".
     */
    internal fun XtreamVodStream.toMovie(): DispatcharrVODMovie = DispatcharrVODMovie(
        id = streamId,
        uuid = "$streamId.$containerExtension",
        name = name,
        rating = rating,
        logo = streamIcon?.let { DispatcharrVODLogo(url = it) },
    )

    /**
     * The series uuid is just the id as text, with no extension.
     */
    internal fun XtreamSeries.toSeries(): DispatcharrVODSeries = DispatcharrVODSeries(
        id = seriesId,
        uuid = seriesId.toString(),
        name = name,
        description = plot,
        rating = rating,
        genre = genre,
        logo = cover?.let { DispatcharrVODLogo(url = it) },
    )

    /**
     * Runs movies first, then series, one after the other. Movies are published before the series
     * request starts, and if the series request fails, reporting leaves the movies shown.
     */
    private suspend fun loadDispatcharr(playlist: PlaylistEntity) {
        val movies = dispatcharrAuth.withApiKeyRetry(playlist.id, moviesFirstPageFetcher(this, playlist))
        _state.update { it.copy(movies = movies.results, moviesNext = movies.next) }
        val series = dispatcharrAuth.withApiKeyRetry(playlist.id) { token -> fetchSeriesFirstPage(this, playlist, token) }
        _state.update { it.copy(series = series.results, seriesNext = series.next) }
    }

    /**
     * Gathers every category's items. The per-category coroutines run on this view model's main
     * thread, so they can share the counter and the two maps; the last partial batch is flushed here.
     */
    private suspend fun loadXtream(playlist: PlaylistEntity) {
        val base = playlist.urlString
        val user = playlist.username.orEmpty()
        val pass = playlist.password.orEmpty()
        val work = ArrayList<Pair<XcKind, String>>()
        // Fetches movie and series category lists in parallel. The work list holds every movie
        // category first, then every series category.
        coroutineScope {
            val movieCats = async { xtreamApi.getVodCategories(base, user, pass) }
            val seriesCats = async { xtreamApi.getSeriesCategories(base, user, pass) }
            movieCats.await().forEach { work += XcKind.MOVIE to it.categoryId }
            seriesCats.await().forEach { work += XcKind.SERIES to it.categoryId }
        }
        // IntRef gives the loader a counter it can change by reference.
        val done = Ref.IntRef()
        // Keyed by id, so an item listed in several categories is stored once. Insertion order is
        // kept for display.
        val movieAcc = LinkedHashMap<Int, DispatcharrVODMovie>()
        val seriesAcc = LinkedHashMap<Int, DispatcharrVODSeries>()
        // The loader's block runs in this coroutineScope, so this line returns only after every
        // child coroutine started in the scope finishes.
        coroutineScope { xtreamWorkLoader(work, done, this@OnDemandViewModel, base, user, pass, movieAcc, seriesAcc)(this) }
        // The final flush publishes anything the loader had not published yet.
        flushItems(this, movieAcc, seriesAcc)
    }

    private fun xtreamUrl(playlist: PlaylistEntity, kind: String, file: String): String =
        playlist.urlString.trim().trimEnd('/').toHttpUrl().newBuilder().addPathSegment(kind)
            .addPathSegment(playlist.username.orEmpty()).addPathSegment(playlist.password.orEmpty())
            .addPathSegment(file).build().toString()

    private suspend fun activePlaylist(): PlaylistEntity =
        playlistRepository.activePlaylistOnce() ?: throw IllegalStateException("No playlist is active.")

    /**
     * CancellationException is rethrown, so cancelling the caller still cancels; any other
     * exception becomes a failure.
     */
    private suspend fun resolving(block: suspend (PlaylistEntity) -> String): Result<String> = try {
        Result.success(block(activePlaylist()))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Stores the exception message in state.error, or the exception class's simple name when the
     * message is null. Cancellation passes through.
     */
    private suspend fun reporting(block: suspend () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            _state.update { it.copy(error = e.message ?: e::class.java.simpleName) }
        }
    }
}

/** Publishes the items gathered so far from an Xtream panel. */
internal fun flushItems(
    model: OnDemandViewModel,
    movieAcc: LinkedHashMap<Int, DispatcharrVODMovie>,
    seriesAcc: LinkedHashMap<Int, DispatcharrVODSeries>,
) {
    // Replaces both lists with insertion-ordered snapshots of the accumulators and leaves the
    // paging cursors untouched.
    model._state.update { it.copy(movies = movieAcc.values.toList(), series = seriesAcc.values.toList()) }
}
