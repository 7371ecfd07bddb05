/*
 * Builds one RecordingRow for a list position and binds each row callback to that position's
 * recording. The constructor holds the shared list, callbacks, coroutine scope and view model, and
 * invoke takes a LazyItemScope plus an index, matching a lazy list's item content. Edit and delete
 * receive the pendingEdit and pendingDelete states. Stop, cancel and remove-commercials run
 * suspending view-model work in coroutineScope.
 */
package com.zalvirix.android.feature.dvr

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zalvirix.android.feature.dvr.DvrViewModel.Recording
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Item content for DvrTab. */
internal class DvrTabItemContent(
    private val items: List<Recording>,
    private val onPlayRecording: (url: String, title: String) -> Unit,
    private val context: Context,
    private val onWatchLive: (channelId: Int) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val viewModel: DvrViewModel,
    private val pendingEdit: MutableState<Recording?>,
    private val pendingDelete: MutableState<Recording?>,
) {
    /**
     * Being composable, this must run inside composition, and its body never uses itemScope.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // index must lie within items' bounds, or this access throws IndexOutOfBoundsException.
        val recording = items[index]
        RecordingRow(
            recording = recording,
            onEdit = RequestEditAction(recording, pendingEdit),
            onDelete = RequestDeleteAction(recording, pendingDelete),
            onPlay = PlayRecordingAction(recording, onPlayRecording, context),
            onWatchLive = WatchLiveAction(recording, onWatchLive),
            onShowQualities = { context },
            // The action launches the suspending stop in coroutineScope and toasts its result.
            onStopRecording = StopRecordingAction(coroutineScope, viewModel, recording, context),
            onCancelRecording = {
                coroutineScope.launch {
                    // cancelRecording suspends, so it is launched in coroutineScope; it ends if that scope is cancelled.
                    viewModel.cancelRecording(recording, context)
                }
            },
            onRemoveCommercials = RemoveCommercialsAction(coroutineScope, viewModel, recording, context),
            onSaveToDevice = SaveToDeviceAction(context),
        )
    }
}
