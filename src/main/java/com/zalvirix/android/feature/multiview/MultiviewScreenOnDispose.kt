/*
 * A disposal result whose dispose does nothing when the effect leaves composition.
 */
package com.zalvirix.android.feature.multiview

import androidx.compose.runtime.DisposableEffectResult

class MultiviewScreenOnDispose : DisposableEffectResult {
    override fun dispose() {
    }
}
