/*
 * Click handler that launches the stop-recording task in the given coroutine scope and returns at
 * once.
 */
package com.zalvirix.android.feature.dvr

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StopRecordingAction(
    private val scope: CoroutineScope,
    private val viewModel: DvrViewModel,
    private val rec: DvrViewModel.Recording,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // Cancelling the scope cancels a stop still in progress.
        scope.launch {
            StopRecordingTask(viewModel, rec, context).run()
        }
    }
}
