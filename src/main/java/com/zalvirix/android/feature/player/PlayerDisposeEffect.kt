/*
 * A Compose disposable-effect result whose dispose step does nothing.
 */
package com.zalvirix.android.feature.player

import androidx.compose.runtime.DisposableEffectResult

private class PlayerDisposeEffect : DisposableEffectResult {
    override fun dispose() {
        // No-op
    }
}
