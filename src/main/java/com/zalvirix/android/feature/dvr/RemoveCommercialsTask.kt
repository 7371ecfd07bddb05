/*
 * Asks the view model to apply comskip to one recording and reports the outcome in a short toast.
 */
package com.zalvirix.android.feature.dvr

import android.content.Context
import android.widget.Toast

internal class RemoveCommercialsTask(
    private val viewModel: DvrViewModel,
    private val rec: DvrViewModel.Recording,
    private val context: Context,
) {
    suspend fun run() {
        // A failure with a null message shows the exception's simple class name instead.
        viewModel.applyComskip(rec)
            .onSuccess {
                Toast.makeText(context, "Remove Commercials started.", Toast.LENGTH_SHORT).show()
            }
            .onFailure { e ->
                Toast.makeText(
                    context,
                    "Remove Commercials failed: ${e.message ?: e::class.simpleName}",
                    Toast.LENGTH_SHORT,
                ).show()
            }
    }
}
