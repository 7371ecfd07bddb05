package com.zalvirix.android.feature.dvr

import androidx.compose.runtime.MutableState

/**
 * Click handler that puts its recording into the shared pending-edit state, replacing any
 * recording already there.
 */
internal class RequestEditAction(
    private val rec: DvrViewModel.Recording,
    private val pendingEdit: MutableState<DvrViewModel.Recording?>,
) : () -> Unit {
    override fun invoke() { pendingEdit.value = rec }
}
