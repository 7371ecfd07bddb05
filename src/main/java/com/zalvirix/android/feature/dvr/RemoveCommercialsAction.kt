/*
 * Click handler that starts the commercial-removal task in the given coroutine scope without
 * waiting for it.
 */
package com.zalvirix.android.feature.dvr

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RemoveCommercialsAction(
    private val scope: CoroutineScope,
    private val viewModel: DvrViewModel,
    private val rec: DvrViewModel.Recording,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // Each click builds and launches a fresh task.
        scope.launch {
            RemoveCommercialsTask(viewModel, rec, context).run()
        }
    }
}
