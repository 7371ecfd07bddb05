package com.zalvirix.android.feature.miniplayer

import androidx.lifecycle.ViewModel
import com.zalvirix.android.core.data.M3UChannel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.StateFlow
import javax.inject.Inject

/** Screen access to the shared [MiniPlayerSession]. */
@HiltViewModel
class MiniPlayerViewModel @Inject constructor(
    private val session: MiniPlayerSession,
) : ViewModel() {
    val currentChannel: StateFlow<M3UChannel?> = session.currentChannel
    val visible: StateFlow<Boolean> = session.visible

    fun setCurrentChannel(channel: M3UChannel) = session.setCurrentChannel(channel)

    fun showMiniPlayer() = session.show()

    fun dismiss() = session.dismiss()

    fun returnToPlayer() = session.requestResume()
}
