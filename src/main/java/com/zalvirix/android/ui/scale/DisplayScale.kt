package com.zalvirix.android.ui.scale

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/**
 * Scales text app-wide by multiplying `fontScale` on `LocalDensity`, so every
 * `sp` unit follows `scale` while `dp` sizes keep the base density. The clamp
 * keeps an out-of-range stored value from producing unusable UI.
 */
@Composable
fun WithDisplayScale(scale: Float, content: @Composable () -> Unit) {
    val base = LocalDensity.current
    // Keyed on base and scale so recompositions reuse one Density. For example, a system fontScale
    // of 1.2 with scale 2.0 clamps to 1.5, giving 1.8.
    val scaled = remember(base, scale) {
        Density(
            density = base.density,
            fontScale = base.fontScale * scale.coerceIn(0.5f, 1.5f),
        )
    }
    CompositionLocalProvider(LocalDensity provides scaled) { content() }
}
