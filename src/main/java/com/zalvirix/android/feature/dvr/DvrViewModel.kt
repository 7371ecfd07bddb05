package com.zalvirix.android.feature.dvr

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvirix.android.core.data.ProgramInfoTarget
import com.zalvirix.android.core.data.SourceType
import com.zalvirix.android.core.data.db.dao.LocalRecordingDao
import com.zalvirix.android.core.data.db.entity.LocalRecordingEntity
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.core.data.repository.PlaylistRepository
import com.zalvirix.android.core.network.DispatcharrAuthBroker
import com.zalvirix.android.core.network.DispatcharrClient
import com.zalvirix.android.core.network.DispatcharrRecording
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The recordings of the DVR tab: the active Dispatcharr playlist's server recordings and the
 * recordings made on this device, in one list sorted by start time. Server actions run with the
 * playlist's API key through [DispatcharrAuthBroker.withApiKeyRetry] and refresh the list.
 */
@HiltViewModel
class DvrViewModel @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    internal val dispatcharrClient: DispatcharrClient,
    private val dispatcharrAuth: DispatcharrAuthBroker,
    private val localRecordingDao: LocalRecordingDao,
) : ViewModel() {

    enum class Source { Local, Server }

    /**
     * One row of the DVR tab. [id] is the server recording id or the local row id; times are epoch
     * ms; [status] is one of the STATUS_* values.
     */
    data class Recording(
        val id: Long,
        val source: Source,
        val title: String,
        val description: String = "",
        val channelName: String = "",
        val dispatcharrChannelId: Int? = null,
        val startMillis: Long,
        val endMillis: Long,
        val status: String,
        val playbackUrl: String? = null,
        val byteSize: Long = 0,
    )

    data class UiState(
        val recordings: List<Recording> = emptyList(),
        val isLoading: Boolean = false,
        val error: String? = null,
    )

    internal val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        viewModelScope.launch { localRecordingDao.observeAll().collect(DvrViewModelRecordingsCollector(this@DvrViewModel)) }
    }

    /** Reloads the server recordings; a failure is kept in [UiState.error]. */
    fun refresh() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            val result = runCatching { reloadServer() }
            _state.update { it.copy(isLoading = false, error = result.exceptionOrNull()?.let { e -> e.message ?: e::class.simpleName }) }
        }
    }

    /** [startUnix] and [endUnix] are epoch ms. */
    suspend fun scheduleServerRecording(
        channelId: Int,
        startUnix: Long,
        endUnix: Long,
        programme: String,
        description: String,
        runPostProcessingScript: Boolean,
    ): Result<*> = onServer { base, key ->
        dispatcharrClient.scheduleRecording(base, key, channelId, startUnix, endUnix, programme, description, runPostProcessingScript)
    }

    /** [start] and [end] are epoch ms, as the `*Unix` times of [scheduleServerRecording]. */
    suspend fun editServerRecording(id: Int, start: Long, end: Long, title: String, description: String): Result<*> =
        onServer { base, key -> dispatcharrClient.editRecording(base, key, id, start, end, title, description) }

    /** Ends a recording in progress: on the server, or the device's recording job. */
    suspend fun stopRecording(rec: Recording): Result<*> =
        if (rec.source == Source.Local) runCatching { stopLocal(rec) }
        else onServer { base, key -> dispatcharrClient.stopRecording(base, key, rec.id.toInt()) }

    /** Cancels a scheduled or running recording and tells the user how it went. */
    suspend fun cancelRecording(rec: Recording, context: Context) {
        val result = if (rec.source == Source.Local) runCatching { stopLocal(rec) }
        else onServer { base, key -> dispatcharrClient.deleteRecording(base, key, rec.id.toInt()) }
        val text = result.fold(
            onSuccess = { "Recording cancelled." },
            onFailure = { e -> "Cancel failed: ${e.message ?: e::class.simpleName}" },
        )
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    suspend fun applyComskip(rec: Recording): Result<*> =
        if (rec.source == Source.Local) Result.failure<Unit>(IllegalStateException("Only server recordings can have commercials removed."))
        else onServer { base, key -> dispatcharrClient.runComskip(base, key, rec.id.toInt()) }

    suspend fun deleteRecording(rec: Recording): Result<*> =
        if (rec.source == Source.Local) runCatching { deleteLocal(rec) }
        else onServer { base, key -> dispatcharrClient.deleteRecording(base, key, rec.id.toInt()) }

    /** Deletes every completed or failed recording; the result is how many went. */
    suspend fun deleteAllCompleted(): Result<Int> = runCatching {
        val done = _state.value.recordings.filter { it.status == STATUS_COMPLETED || it.status == STATUS_FAILED }
        var firstError: Throwable? = null
        var deleted = 0
        val playlist = if (done.any { it.source == Source.Server }) dispatcharrPlaylist() else null
        for (rec in done) {
            val result = if (rec.source == Source.Local) runCatching { deleteLocal(rec) }
            else runCatching {
                dispatcharrAuth.withApiKeyRetry(playlist!!.id) { key -> dispatcharrClient.deleteRecording(playlist.urlString, key, rec.id.toInt()) }
            }
            result.onSuccess { deleted++ }.onFailure { if (firstError == null) firstError = it }
        }
        if (playlist != null) runCatching { reloadServer() }
        firstError?.let { throw it }
        deleted
    }

    /**
     * Records [target]'s channel on this device until the programme ends plus [postRollMins].
     * The stream URL comes from the active playlist's cached lineup.
     */
    suspend fun startLocalRecording(context: Context, target: ProgramInfoTarget, postRollMins: Int): Result<*> = runCatching {
        val playlist = playlistRepository.activePlaylistOnce() ?: error("No playlist is active.")
        val channel = playlistRepository.cachedContent(playlist.id).channels.firstOrNull {
            it.name == target.channelName && (target.dispatcharrChannelId == null || it.dispatcharrChannelId == target.dispatcharrChannelId)
        } ?: error("Channel ${target.channelName} is not in the lineup.")
        LocalRecordingService.start(
            context = context,
            url = channel.url,
            channelName = channel.name,
            title = target.title.ifBlank { channel.name },
            endMillis = maxOf(target.endMillis, System.currentTimeMillis()) + postRollMins * 60_000L,
            playlistId = playlist.id,
        )
    }

    /** A row left "recording" with no job behind it (the app was killed) is closed here. */
    private suspend fun stopLocal(rec: Recording) {
        if (LocalRecordingService.stop(rec.id)) return
        val row = localRecordingDao.getById(rec.id) ?: return
        if (row.status == STATUS_RECORDING) localRecordingDao.updateStatus(row.id, STATUS_COMPLETED, System.currentTimeMillis(), row.byteSize)
    }

    private suspend fun deleteLocal(rec: Recording) {
        LocalRecordingService.stop(rec.id)
        val row = localRecordingDao.getById(rec.id)
        if (row != null) LocalRecordingService.deleteFile(row.filePath)
        localRecordingDao.delete(rec.id)
    }

    private suspend fun dispatcharrPlaylist(): PlaylistEntity? =
        playlistRepository.activePlaylistOnce()?.takeIf { it.sourceType == SourceType.Dispatcharr }

    /** Replaces the server rows of the list with the server's current recordings, named by the lineup. */
    private suspend fun reloadServer() {
        val playlist = dispatcharrPlaylist()
        val remote = if (playlist == null) emptyList() else {
            val names = playlistRepository.cachedContent(playlist.id).channels.associate { it.dispatcharrChannelId to it.name }
            dispatcharrAuth.withApiKeyRetry(playlist.id) { key -> fetchServerRecordings(playlist, key) }
                .map { it.toRecording().copy(channelName = names[it.channel].orEmpty()) }
        }
        _state.update { current ->
            val local = current.recordings.filter { it.source == Source.Local }
            current.copy(recordings = (remote + local).sortedWith(DvrRecordingStartComparator()))
        }
    }

    /** Runs [block] with the active Dispatcharr playlist's base URL and key, then reloads the list. */
    private suspend fun <T> onServer(block: suspend (base: String, key: String) -> T): Result<T> = runCatching {
        val playlist = dispatcharrPlaylist() ?: error("No Dispatcharr playlist is active.")
        val value = dispatcharrAuth.withApiKeyRetry(playlist.id) { key -> block(playlist.urlString, key) }
        runCatching { reloadServer() }
        value
    }

    companion object {
        const val STATUS_SCHEDULED = "scheduled"
        const val STATUS_RECORDING = "recording"
        const val STATUS_COMPLETED = "completed"
        const val STATUS_FAILED = "failed"
    }
}

/** A device recording as a DVR row; its file plays through a file (or content) URI. */
internal fun LocalRecordingEntity.toRecording(): DvrViewModel.Recording = DvrViewModel.Recording(
    id = id,
    source = DvrViewModel.Source.Local,
    title = title,
    channelName = channelName,
    startMillis = startedAt,
    endMillis = endedAt,
    status = status,
    playbackUrl = when {
        filePath.isBlank() -> null
        filePath.startsWith("content:") -> filePath
        else -> Uri.fromFile(File(filePath)).toString()
    },
    byteSize = byteSize,
)

/** A server recording as a DVR row; unless the server says it ended or failed, its state follows from its times. */
internal fun DispatcharrRecording.toRecording(now: Long = System.currentTimeMillis()): DvrViewModel.Recording {
    val start = startMillis
    val end = endMillis
    return DvrViewModel.Recording(
        id = id.toLong(),
        source = DvrViewModel.Source.Server,
        title = title,
        description = description,
        dispatcharrChannelId = channel,
        startMillis = start,
        endMillis = end,
        status = when {
            status == "completed" || status == "stopped" -> DvrViewModel.STATUS_COMPLETED
            status == DvrViewModel.STATUS_FAILED -> DvrViewModel.STATUS_FAILED
            now < start -> DvrViewModel.STATUS_SCHEDULED
            now < end -> DvrViewModel.STATUS_RECORDING
            else -> DvrViewModel.STATUS_COMPLETED
        },
        playbackUrl = fileUrl,
    )
}
