/*
 * Given a programme, builds a ProgramInfoTarget from it plus this channel's name and
 * dispatcharrChannelId, and writes it into the held state. Each call replaces any earlier target.
 */
package com.zalvirix.android.feature.livetv

import androidx.compose.runtime.MutableState
import com.zalvirix.android.core.data.EPGProgramme
import com.zalvirix.android.core.data.M3UChannel
import com.zalvirix.android.core.data.ProgramInfoTarget
import com.zalvirix.android.core.data.toInfoTarget

internal class RecordTargetSelector(
    private val channel: M3UChannel,
    private val state: MutableState<ProgramInfoTarget?>,
) : (EPGProgramme) -> Unit {
    override fun invoke(programme: EPGProgramme) {
        state.value = programme.toInfoTarget(channel.name, channel.dispatcharrChannelId)
    }
}
