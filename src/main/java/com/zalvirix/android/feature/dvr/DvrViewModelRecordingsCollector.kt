package com.zalvirix.android.feature.dvr

import com.zalvirix.android.core.data.db.entity.LocalRecordingEntity
import com.zalvirix.android.feature.dvr.DvrViewModel.Source
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Collector callback for DvrViewModel. */
internal class DvrViewModelRecordingsCollector(
    private val viewModel: DvrViewModel,
) : FlowCollector<List<LocalRecordingEntity>> {
    /**
     * Each emission replaces every local recording; an empty list leaves only server recordings.
     */
    override suspend fun emit(value: List<LocalRecordingEntity>) {
        val local = value.map { it.toRecording() }
        // Keep the server recordings and replace the local ones with the new list.
        viewModel._state.update { current ->
            val remote = current.recordings.filter { it.source == Source.Server }
            // Sorting by startMillis keeps one order whichever source changed last.
            current.copy(
                recordings = (remote + local).sortedBy { recording -> recording.startMillis },
            )
        }
    }
}
