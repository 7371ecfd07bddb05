/*
 * Stores the chosen programme in the shared state, tagged with this channel's name and
 * dispatcharrChannelId. Each call overwrites the previous target, and composables that read that
 * state recompose.
 */
package com.zalvirix.android.feature.livetv

import androidx.compose.runtime.MutableState
import com.zalvirix.android.core.data.EPGProgramme
import com.zalvirix.android.core.data.M3UChannel
import com.zalvirix.android.core.data.ProgramInfoTarget
import com.zalvirix.android.core.data.toInfoTarget

internal class ProgramInfoSelector(
    private val channel: M3UChannel,
    private val state: MutableState<ProgramInfoTarget?>,
) : (EPGProgramme) -> Unit {
    override fun invoke(programme: EPGProgramme) {
        state.value = programme.toInfoTarget(channel.name, channel.dispatcharrChannelId)
    }
}
