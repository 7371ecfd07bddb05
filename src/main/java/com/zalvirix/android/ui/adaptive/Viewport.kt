package com.zalvirix.android.ui.adaptive

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Adaptive layout primitives. UI observes a [Viewport] from `LocalConfiguration` and branches
 * on `isCompact` / `isMedium` / `isExpanded` (medium starts at 600 dp, expanded at 840 dp).
 */
data class Viewport(val widthDp: Int, val heightDp: Int) {
    val isCompact: Boolean get() = widthDp < 600
    /**
     * The upper bound is exclusive, so the three width classes cover every width exactly once. 839
     * dp is medium and 840 dp is expanded.
     */
    val isMedium: Boolean get() = widthDp in 600 until 840
    val isExpanded: Boolean get() = widthDp >= 840
    /**
     * This height check is independent of the width class.
     */
    val isShort: Boolean get() = heightDp < 720

    /** Max-width cap for form content. Unspecified at compact. */
    val formMaxWidth: Dp
        get() = when {
            isCompact -> Dp.Unspecified
            // This equals the smallest medium width, so a 600 dp screen still gets edge-to-edge
            // form content.
            isMedium -> 600.dp
            else -> 760.dp
        }

    /** Max-width cap for onboarding screens. Unspecified at compact. */
    val onboardingMaxWidth: Dp
        get() = if (isCompact) Dp.Unspecified else 560.dp

    /** Outer content gutter for the current width class. */
    val gutter: Dp
        get() = when {
            isCompact -> 16.dp
            isMedium -> 24.dp
            else -> 40.dp
        }
}
