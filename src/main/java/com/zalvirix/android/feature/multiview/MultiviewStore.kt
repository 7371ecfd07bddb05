package com.zalvirix.android.feature.multiview

import androidx.lifecycle.ViewModel
import com.zalvirix.android.core.data.M3UChannel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import javax.inject.Inject
import javax.inject.Singleton

/** What the channel pickers (guide rows, the add-to-multiview sheet) need of the lineup. */
interface MultiviewStoreHandle {
    /** Most tiles the lineup holds. */
    val maxTiles: Int

    /** The lineup, in tile order. */
    val tiles: StateFlow<List<M3UChannel>>

    /** Removes [channel] if it is in the lineup, else adds it while there is room; true when it is in afterwards. */
    fun toggle(channel: M3UChannel): Boolean
}

/**
 * The multiview lineup, shared app-wide: the tiles in order and the tile whose audio plays.
 * Under critical memory pressure [shedInactiveTiles] keeps only that tile.
 */
@Singleton
class MultiviewStore @Inject constructor() : MultiviewStoreHandle {
    override val maxTiles: Int = 9

    private val _tiles = MutableStateFlow<List<M3UChannel>>(emptyList())
    override val tiles: StateFlow<List<M3UChannel>> = _tiles.asStateFlow()

    private val _audioFocusId = MutableStateFlow<String?>(null)

    /** Id of the tile whose audio plays; the first tile added gets it. */
    val audioFocusId: StateFlow<String?> = _audioFocusId.asStateFlow()

    @Synchronized
    override fun toggle(channel: M3UChannel): Boolean {
        val now = _tiles.value
        if (now.any { it.id == channel.id }) {
            val rest = now.filterNot { it.id == channel.id }
            _tiles.value = rest
            if (_audioFocusId.value == channel.id) _audioFocusId.value = rest.firstOrNull()?.id
            return false
        }
        if (now.size >= maxTiles) return false
        _tiles.value = now + channel
        if (_audioFocusId.value == null) _audioFocusId.value = channel.id
        return true
    }

    /** Moves the tile at [from] to position [to]. */
    fun reorder(from: Int, to: Int) = _tiles.update { list ->
        if (from !in list.indices || to !in list.indices) list
        else list.toMutableList().apply { add(to, removeAt(from)) }
    }

    fun setAudioFocus(channelId: String) {
        _audioFocusId.value = channelId
    }

    /** Drops every tile but the one with audio focus. */
    @Synchronized
    fun shedInactiveTiles() {
        val keep = _audioFocusId.value
        _tiles.update { list -> list.filter { it.id == keep }.ifEmpty { list.take(1) } }
        _audioFocusId.value = _tiles.value.firstOrNull()?.id
    }
}

/** Gives screens the shared [MultiviewStore]. */
@HiltViewModel
class MultiviewStoreHandleVm @Inject constructor(
    val store: MultiviewStore,
) : ViewModel(), MultiviewStoreHandle by store
