package com.zalvirix.android.feature.watchprogress

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvirix.android.core.data.db.dao.PlaylistDao
import com.zalvirix.android.core.data.db.dao.WatchProgressDao
import com.zalvirix.android.core.data.db.entity.WatchProgressEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Resume points of movies and episodes. The rails show the unfinished entries of the active
 * playlist, newest first; an item watched to its end is marked finished and leaves them.
 */
@HiltViewModel
class WatchProgressViewModel @Inject constructor(
    private val dao: WatchProgressDao,
    private val playlistDao: PlaylistDao,
) : ViewModel() {

    /** Movies to continue. */
    val movies: StateFlow<List<WatchProgressEntity>> = inProgress(VOD_MOVIE)

    /** Series to continue: the latest unfinished episode of each series. */
    val episodes: StateFlow<List<WatchProgressEntity>> = inProgress(VOD_EPISODE)

    suspend fun progressOf(videoId: String): WatchProgressEntity? = dao.getOnce(videoId)

    /**
     * Stores where [videoId] stands. A position within the last [FINISHED_FRACTION] of the duration
     * marks it finished. The active playlist owns the entry.
     */
    fun save(
        videoId: String,
        title: String,
        posterUrl: String?,
        positionMs: Long,
        durationMs: Long,
        vodType: String,
        seriesId: String? = null,
        seasonNumber: Int = 0,
        episodeNumber: Int = 0,
        streamUrl: String? = null,
    ): Job = viewModelScope.launch {
        if (durationMs <= 0) return@launch
        dao.upsert(
            WatchProgressEntity(
                videoId = videoId,
                title = title,
                posterUrl = posterUrl,
                positionMs = positionMs,
                durationMs = durationMs,
                updatedAt = System.currentTimeMillis(),
                playlistId = playlistDao.activeOnce()?.id,
                vodType = vodType,
                seriesId = seriesId,
                seasonNumber = seasonNumber,
                episodeNumber = episodeNumber,
                streamUrl = streamUrl,
                isFinished = positionMs >= durationMs * FINISHED_FRACTION,
            ),
        )
    }

    private fun inProgress(vodType: String): StateFlow<List<WatchProgressEntity>> =
        combine(dao.observeInProgress(vodType), playlistDao.observeActive()) { rows, active ->
            rows.filter { it.playlistId == null || it.playlistId == active?.id }
                .distinctBy { it.seriesId ?: it.videoId }
        }.stateInVm()

    private fun <T> Flow<List<T>>.stateInVm(): StateFlow<List<T>> =
        stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    companion object {
        const val VOD_MOVIE = "movie"
        const val VOD_EPISODE = "episode"
        const val FINISHED_FRACTION = 0.95
    }
}
