/*
 * Click handler that puts its recording into the shared pending-delete state; it deletes nothing
 * itself.
 */
package com.zalvirix.android.feature.dvr

import androidx.compose.runtime.MutableState

internal class RequestDeleteAction(
    private val rec: DvrViewModel.Recording,
    private val pendingDelete: MutableState<DvrViewModel.Recording?>,
) : () -> Unit {
    override fun invoke() { pendingDelete.value = rec }
}
