/*
 * Clears the shared picture-in-picture playback flag when the owning Compose effect is disposed.
 */
package com.zalvirix.android.feature.player

import androidx.compose.runtime.DisposableEffectResult
import com.zalvirix.android.core.pip.PipState

internal class PipPlaybackDisposeEffect : DisposableEffectResult {
    override fun dispose() {
        PipState.videoPlaybackActive.value = false
    }
}
