/*
 * Runs the view model's bulk delete of completed recordings and turns its result into a short
 * toast.
 */
package com.zalvirix.android.feature.dvr

import android.content.Context
import android.widget.Toast

internal class ClearCompletedTask(
    private val viewModel: DvrViewModel,
    private val context: Context,
) {
    suspend fun run() {
        // On success the result value is shown as the count; a failure shows its message, or the
        // exception's class name if the message is null.
        viewModel.deleteAllCompleted()
            .onSuccess { deleted ->
                Toast.makeText(context, "Deleted $deleted recordings.", Toast.LENGTH_SHORT).show()
            }
            .onFailure { e ->
                Toast.makeText(
                    context,
                    "Clear All partially failed: ${e.message ?: e::class.simpleName}",
                    Toast.LENGTH_SHORT,
                ).show()
            }
    }
}
