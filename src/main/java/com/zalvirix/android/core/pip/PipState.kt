package com.zalvirix.android.core.pip

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What the picture-in-picture window shows and whether entering it makes sense, kept in step by
 * the player screen and read by the activity.
 */
object PipState {
    /** True while video plays on the player screen. */
    val videoPlaybackActive = MutableStateFlow(false)

    /** True while the player runs audio-only (video track disabled). */
    val audioPlaybackActive = MutableStateFlow(false)

    @Volatile
    var nowPlayingTitle: String = ""

    @Volatile
    var nowPlayingSubtitle: String = ""

    @Volatile
    var nowPlayingLogo: String? = null
}
