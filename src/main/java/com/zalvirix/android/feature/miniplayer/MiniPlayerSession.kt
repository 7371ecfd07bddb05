package com.zalvirix.android.feature.miniplayer

import com.zalvirix.android.core.data.M3UChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The mini player's state, shared by every screen: the channel on the shared player, whether the
 * mini player row shows, and the requests to return to the full player.
 */
@Singleton
class MiniPlayerSession @Inject constructor() {
    private val _currentChannel = MutableStateFlow<M3UChannel?>(null)
    val currentChannel: StateFlow<M3UChannel?> = _currentChannel.asStateFlow()

    private val _visible = MutableStateFlow(false)
    val visible: StateFlow<Boolean> = _visible.asStateFlow()

    private val resumes = Channel<M3UChannel>(Channel.CONFLATED)

    /** Channels to reopen in the player; the activity's NavHost collects this. */
    val resumeRequests: Flow<M3UChannel> = resumes.receiveAsFlow()

    fun setCurrentChannel(channel: M3UChannel) {
        _currentChannel.value = channel
    }

    fun show() {
        _visible.value = true
    }

    fun dismiss() {
        _visible.value = false
    }

    /** Hides the row and asks for the player on the current channel. */
    fun requestResume() {
        val channel = _currentChannel.value ?: return
        _visible.value = false
        resumes.trySend(channel)
    }
}
