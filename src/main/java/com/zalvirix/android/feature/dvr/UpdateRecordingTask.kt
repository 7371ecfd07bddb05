/*
 * Sends the edited start, end, title and description of a server recording to the view model and
 * reports the outcome in a short toast.
 */
package com.zalvirix.android.feature.dvr

import android.content.Context
import android.widget.Toast

internal class UpdateRecordingTask(
    private val viewModel: DvrViewModel,
    private val id: Int,
    private val newStart: Long,
    private val newEnd: Long,
    private val newTitle: String,
    private val newDescription: String,
    private val context: Context,
) {
    suspend fun run() {
        // Arguments are passed by position, so their order must match editServerRecording's
        // parameters; the id and times are forwarded unchecked.
        viewModel.editServerRecording(
            id,
            newStart,
            newEnd,
            newTitle,
            newDescription,
        )
            .onSuccess {
                Toast.makeText(context, "Recording updated.", Toast.LENGTH_SHORT).show()
            }
            .onFailure { e ->
                Toast.makeText(
                    context,
                    "Update failed: ${e.message ?: e::class.simpleName}",
                    Toast.LENGTH_SHORT,
                ).show()
            }
    }
}
