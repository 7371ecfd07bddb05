package com.zalvirix.android.feature.settings

/**
 * File-private, so only code in this file can build these options.
 */
private data class AudioFocusOption(val id: String, val label: String, val detail: String)
