/*
 * Click handler that plays a recording through the supplied callback or, when it cannot, shows a
 * toast instead.
 */
package com.zalvirix.android.feature.dvr

import android.content.Context
import android.widget.Toast

internal class PlayRecordingAction(
    private val rec: DvrViewModel.Recording,
    private val onPlayRecording: (url: String, title: String) -> Unit,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val url = rec.playbackUrl
        // Only local recordings with a non-blank playback URL are passed on; server recordings and
        // null, empty or blank URLs all end in the toast.
        if (rec.source == DvrViewModel.Source.Local && !url.isNullOrBlank()) {
            onPlayRecording(url, rec.title)
        } else {
            Toast.makeText(
                context,
                "Playback for server recordings lands in the next phase.",
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}
