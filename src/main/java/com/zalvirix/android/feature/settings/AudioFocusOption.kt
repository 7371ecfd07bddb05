package com.zalvirix.android.feature.settings

/**
 * One audio-focus indicator style offered on the Multiview settings screen.
 */
internal data class AudioFocusOption(val id: String, val label: String, val detail: String)
