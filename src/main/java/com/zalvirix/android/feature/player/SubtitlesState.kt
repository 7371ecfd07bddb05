/*
 * A subtitle track list paired with the current subtitle id, which may be null.
 */
package com.zalvirix.android.feature.player

internal data class SubtitlesState(
    val tracks: List<SubtitleTrack>,
    val currentSid: Int?
)
