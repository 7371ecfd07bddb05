package com.zalvirix.android.feature.playlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvirix.android.core.data.EPGProgramme
import com.zalvirix.android.core.data.M3UChannel
import com.zalvirix.android.core.data.SourceType
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.core.data.repository.PlaylistRepository
import com.zalvirix.android.core.debug.MemoryPressureBus
import com.zalvirix.android.core.network.DispatcharrProfile
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The playlist screens' state; the same type as [PlaylistViewModel.UiState]. */
typealias PlaylistUiState = PlaylistViewModel.UiState

/**
 * Holds the active playlist's channels and programmes, and the add-playlist form.
 * The state follows the active playlist row: a new, switched, edited or refreshed
 * active playlist is shown from its caches, and no active playlist means [Phase.NeedsUrl].
 */
@HiltViewModel
class PlaylistViewModel @Inject constructor(
    internal val repository: PlaylistRepository,
    memoryPressureBus: MemoryPressureBus,
) : ViewModel() {

    enum class Phase { Bootstrapping, NeedsUrl, ChannelsReady }

    /**
     * [url] is the form's URL field and, once a playlist loads, that playlist's URL.
     * [epgByChannel] is keyed by [EPGProgramme.channelId], which matches [M3UChannel.tvgID].
     */
    data class UiState(
        val phase: Phase = Phase.Bootstrapping,
        val name: String = "",
        val url: String = "",
        val lanUrl: String = "",
        val epgUrl: String = "",
        val username: String = "",
        val password: String = "",
        val apiKey: String = "",
        val isLoading: Boolean = false,
        val error: String? = null,
        val activePlaylist: PlaylistEntity? = null,
        val channels: List<M3UChannel> = emptyList(),
        val groups: List<String> = emptyList(),
        val selectedGroup: String? = null,
        val sortMode: SortMode = SortMode.ByNumber,
        val epgByChannel: Map<String, List<EPGProgramme>> = emptyMap(),
    )

    internal val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    /** Every saved playlist in display order, for the Playlists screens. */
    val playlists: StateFlow<List<PlaylistEntity>> =
        repository.playlists.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // Playlists whose empty cache already led to one network load in this view model, so a
    // source with no channels is not fetched again on every row change.
    private val fetchedIds = mutableSetOf<String>()
    private var enrichJob: Job? = null

    init {
        viewModelScope.launch { memoryPressureBus.levels.collect(MemoryPressureCollector(this@PlaylistViewModel)) }
        viewModelScope.launch {
            repository.activePlaylist.distinctUntilChanged().collect { playlist ->
                if (playlist == null) {
                    _state.update {
                        it.copy(
                            phase = Phase.NeedsUrl, activePlaylist = null, channels = emptyList(),
                            groups = emptyList(), selectedGroup = null, epgByChannel = emptyMap(),
                        )
                    }
                } else {
                    show(playlist)
                }
            }
        }
    }

    fun onNameChange(value: String) = _state.update { it.copy(name = value, error = null) }
    fun onUrlChange(value: String) = _state.update { it.copy(url = value, error = null) }
    fun onLanUrlChange(value: String) = _state.update { it.copy(lanUrl = value, error = null) }
    fun onEpgUrlChange(value: String) = _state.update { it.copy(epgUrl = value, error = null) }
    fun onUsernameChange(value: String) = _state.update { it.copy(username = value, error = null) }
    fun onPasswordChange(value: String) = _state.update { it.copy(password = value, error = null) }
    fun onApiKeyChange(value: String) = _state.update { it.copy(apiKey = value, error = null) }

    /** Empties the add-playlist form, for a new configure screen. */
    fun resetForm() = _state.update {
        it.copy(name = "", url = "", lanUrl = "", epgUrl = "", username = "", password = "", apiKey = "", error = null)
    }

    fun clearError() = _state.update { it.copy(error = null) }

    fun onGroupSelected(group: String) = _state.update { it.copy(selectedGroup = group) }

    fun onSortModeChange(mode: SortMode) = _state.update { it.copy(sortMode = mode) }

    /** Adds an M3U playlist with an optional XMLTV guide; [onSuccess] runs once it is saved and active. */
    fun loadFromUrl(url: String, epgUrl: String?, onSuccess: () -> Unit = {}) =
        add(SourceType.M3U, url, epgUrl = epgUrl, onSuccess = onSuccess)

    /** Adds an Xtream Codes server playlist. */
    fun loadFromXtream(url: String, username: String, password: String, onSuccess: () -> Unit = {}) =
        add(SourceType.Xtream, url, username = username, password = password, onSuccess = onSuccess)

    /** Adds a Dispatcharr server playlist reached with an API key. */
    fun loadFromDispatcharr(url: String, apiKey: String, onSuccess: () -> Unit = {}) =
        add(SourceType.Dispatcharr, url, apiKey = apiKey, onSuccess = onSuccess)

    /** Adds a Dispatcharr server playlist reached with a username and password. */
    fun loadFromDispatcharrLogin(url: String, username: String, password: String, onSuccess: () -> Unit = {}) =
        add(SourceType.Dispatcharr, url, username = username, password = password, onSuccess = onSuccess)

    /** Shows the active playlist, if there is one; false when none is saved. */
    suspend fun loadActivePlaylistIfAvailable(): Boolean {
        val playlist = repository.activePlaylistOnce() ?: return false
        show(playlist)
        return true
    }

    fun switchPlaylist(id: String) = launchReporting { repository.setActive(id) }

    fun deletePlaylist(id: String) = launchReporting { repository.deletePlaylist(id) }

    /** Saves an edited playlist; an active one is fetched again from its source. */
    fun updatePlaylist(playlist: PlaylistEntity, onSuccess: () -> Unit = {}) = launchReporting {
        // Its caches are dropped, so it is loaded again from its (maybe changed) source when shown.
        fetchedIds -= playlist.id
        repository.updatePlaylist(playlist)
        onSuccess()
    }

    suspend fun dispatcharrProfiles(playlist: PlaylistEntity): List<DispatcharrProfile> =
        repository.dispatcharrProfiles(playlist)

    private fun add(
        type: SourceType,
        url: String,
        epgUrl: String? = null,
        username: String? = null,
        password: String? = null,
        apiKey: String? = null,
        onSuccess: () -> Unit,
    ) {
        if (_state.value.isLoading) return
        val form = _state.value
        val base = normalizeSchemedUrl(url)
        val draft = PlaylistEntity(
            id = UUID.randomUUID().toString(),
            name = form.name.trim().ifBlank { base.substringAfter("://").substringBefore('/') },
            urlString = base,
            lanUrlString = form.lanUrl.takeIf { it.isNotBlank() }?.let(::normalizeSchemedUrl),
            epgUrl = epgUrl?.trim()?.takeIf { it.isNotBlank() },
            sourceType = type,
            apiKey = apiKey?.trim()?.takeIf { it.isNotBlank() },
            username = username?.trim()?.takeIf { it.isNotBlank() },
            password = password?.takeIf { it.isNotEmpty() },
            isActive = true,
        )
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            try {
                repository.addPlaylist(draft)
                fetchedIds += draft.id
                resetForm()
                _state.update { it.copy(isLoading = false, url = draft.urlString) }
                onSuccess()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.update { it.copy(isLoading = false, error = e.message ?: e::class.java.simpleName) }
            }
        }
    }

    /** Shows [playlist] from its caches, loading it from its source when they are empty. */
    private suspend fun show(playlist: PlaylistEntity) {
        var content = repository.cachedContent(playlist.id)
        var error: String? = null
        if (content.channels.isEmpty() && fetchedIds.add(playlist.id)) {
            try {
                content = repository.refresh(playlist)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                error = e.message ?: e::class.java.simpleName
            }
        }
        _state.update {
            it.copy(
                phase = Phase.ChannelsReady,
                url = playlist.urlString,
                activePlaylist = playlist,
                channels = content.channels,
                groups = content.channels.map { ch -> ch.groupTitle }.filter { g -> g.isNotBlank() }.distinct(),
                selectedGroup = if (it.activePlaylist?.id == playlist.id) it.selectedGroup else null,
                epgByChannel = groupByChannel(content.programmes),
                error = error,
            )
        }
        enrichJob?.cancel()
        enrichJob = viewModelScope.launch { enrichEpgCategories(playlist, content.programmes) }
    }

    private fun launchReporting(block: suspend () -> Unit) = viewModelScope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            _state.update { it.copy(error = e.message ?: e::class.java.simpleName) }
        }
    }
}
