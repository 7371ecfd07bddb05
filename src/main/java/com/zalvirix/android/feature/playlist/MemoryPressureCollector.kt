/*
 * Collects memory-pressure levels and, when the bus judges a level critical, drops the in-memory
 * EPG map from the playlist view-model state.
 */
package com.zalvirix.android.feature.playlist

import android.util.Log
import com.zalvirix.android.core.debug.MemoryPressureBus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class MemoryPressureCollector(private val viewModel: PlaylistViewModel) : FlowCollector<Int> {
    override suspend fun emit(level: Int) {
        // The emptiness check skips the log line and the state update when the map is already
        // empty.
        if (MemoryPressureBus.isCritical(level) &&
            viewModel._state.value.epgByChannel.isNotEmpty()
        ) {
            Log.i(
                "PlaylistViewModel",
                "onTrimMemory=$level: shedding in-memory EPG map",
            )
            viewModel._state.update { it.copy(epgByChannel = emptyMap()) }
        }
    }
}
