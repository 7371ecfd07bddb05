/*
 * Stops an ongoing recording through the view model and reports the result in a short toast.
 */
package com.zalvirix.android.feature.dvr

import android.content.Context
import android.widget.Toast

internal class StopRecordingTask(
    private val viewModel: DvrViewModel,
    private val rec: DvrViewModel.Recording,
    private val context: Context,
) {
    suspend fun run() {
        // Failure toasts show the exception message, or its simple class name when the message is
        // null; run must be called from a coroutine.
        viewModel.stopRecording(rec)
            .onSuccess {
                Toast.makeText(context, "Recording stopped.", Toast.LENGTH_SHORT).show()
            }
            .onFailure { e ->
                Toast.makeText(
                    context,
                    "Stop Recording failed: ${e.message ?: e::class.simpleName}",
                    Toast.LENGTH_SHORT,
                ).show()
            }
    }
}
