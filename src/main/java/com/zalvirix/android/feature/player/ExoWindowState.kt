package com.zalvirix.android.feature.player

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Where the shared player's video surface shows: full screen behind the player chrome, in the
 * small mini-player window, or nowhere. The activity draws the surface from [mode].
 */
@Singleton
class ExoWindowState @Inject constructor() {
    enum class Mode { Hidden, Fullscreen, Mini }

    private val _mode = MutableStateFlow(Mode.Hidden)
    val mode: StateFlow<Mode> = _mode.asStateFlow()

    fun requestFullscreen() {
        _mode.value = Mode.Fullscreen
    }

    fun requestMini() {
        _mode.value = Mode.Mini
    }

    fun hide() {
        _mode.value = Mode.Hidden
    }
}
