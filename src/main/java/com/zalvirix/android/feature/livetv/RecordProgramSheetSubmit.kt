/*
 * Schedules a server-side recording for a programme from the record sheet, then reports the
 * outcome and closes the sheet. It hands the channel and effective start and end times to the
 * DvrViewModel, clears the submitting flag, and shows a short toast. The function only clears
 * submitting and never sets it.
 */
package com.zalvirix.android.feature.livetv

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.zalvirix.android.core.data.ProgramInfoTarget
import com.zalvirix.android.feature.dvr.DvrViewModel

internal suspend fun recordProgramSheetSubmit(
    dvrViewModel: DvrViewModel,
    dispatcharrId: Int,
    effectiveStart: Long,
    effectiveEnd: Long,
    target: ProgramInfoTarget,
    context: Context,
    onDismiss: () -> Unit,
    removeCommercials: MutableState<Boolean>,
    submitting: MutableState<Boolean>,
) {
    // Suspends until the view model returns a Result. The remove-commercials toggle is passed
    // through as the post-processing flag.
    val result = dvrViewModel.scheduleServerRecording(
        channelId = dispatcharrId,
        startUnix = effectiveStart,
        endUnix = effectiveEnd,
        programme = target.title,
        description = target.description,
        runPostProcessingScript = removeCommercials.value,
    )
    // Cleared before either toast, so the busy state ends on failure as well as success.
    submitting.value = false
    // A blank title falls back to "recording". A failure shows the exception message, or the
    // exception's class name when there is no message.
    result.fold(
        onSuccess = {
            Toast.makeText(
                context,
                "Scheduled: ${target.title.ifBlank { "recording" }}",
                Toast.LENGTH_SHORT,
            ).show()
        },
        onFailure = { e ->
            Toast.makeText(
                context,
                "Schedule failed: ${e.message ?: e::class.simpleName}",
                Toast.LENGTH_SHORT,
            ).show()
        },
    )
    // The sheet closes whether scheduling succeeded or not.
    onDismiss()
}
