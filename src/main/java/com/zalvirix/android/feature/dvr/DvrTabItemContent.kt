package com.zalvirix.android.feature.dvr

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zalvirix.android.feature.dvr.DvrViewModel.Recording
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Item content for DvrTab. */
private class DvrTabItemContent(
    private val items: List<Recording>,
    private val onPlayRecording: (Recording, Context) -> Unit,
    private val context: Context,
    private val onWatchLive: (Recording) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val viewModel: DvrViewModel,
    private val pendingEdit: MutableState<Recording?>,
    private val pendingDelete: MutableState<Recording?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index comes from the lazy list and must lie within items.
        val recording = items[index]
        // Edit and delete only store the recording in pending state; nothing is changed here.
        RecordingRow(
            recording = recording,
            onEdit = {
                pendingEdit.value = recording
            },
            onDelete = {
                pendingDelete.value = recording
            },
            onPlay = { onPlayRecording(recording, context) },
            onWatchLive = { onWatchLive(recording) },
            onShowQualities = { context },
            onStopRecording = {
                coroutineScope.launch {
                    // stopRecording suspends, so the click handler launches it in coroutineScope.
                    viewModel.stopRecording(recording, context)
                }
            },
            onCancelRecording = {
                coroutineScope.launch {
                    // Cancel is launched the same way; it ends if coroutineScope is cancelled.
                    viewModel.cancelRecording(recording, context)
                }
            },
        )
    }
}
