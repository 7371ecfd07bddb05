package com.zalvirix.android.ui.adaptive

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp

/** Reads the live [Viewport] from the current configuration. */
@Composable
fun rememberViewport(): Viewport {
    // Reading the configuration here makes callers recompose when the screen size changes, for
    // example on rotation or window resize.
    val cfg = LocalConfiguration.current
    return Viewport(cfg.screenWidthDp, cfg.screenHeightDp)
}

/** Caps the width at [Viewport.formMaxWidth], or returns the [Modifier] unchanged on compact. */
@Composable
fun Modifier.adaptiveFormWidth(): Modifier {
    val vp = rememberViewport()
    // Unspecified marks the compact class, where no cap is applied and the form keeps its full
    // width.
    return if (vp.formMaxWidth == Dp.Unspecified) this else this.widthIn(max = vp.formMaxWidth)
}

/** Places [content] inside a width-capped box, horizontally centered on medium/expanded.
 *  Compact screens pass through edge-to-edge. */
@Composable
fun AdaptiveCenteredContent(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    val vp = rememberViewport()
    // The outer box centres the capped inner box horizontally. Content keeps TopStart alignment
    // inside its own column.
    Box(modifier = modifier, contentAlignment = Alignment.TopCenter) {
        Box(
            modifier = if (vp.formMaxWidth == Dp.Unspecified) {
                Modifier.fillMaxSize()
            } else {
                // The cap comes before fillMaxSize, so filling stops at formMaxWidth. At 700 dp
                // wide, the inner box is 600 dp with 50 dp on each side.
                Modifier.widthIn(max = vp.formMaxWidth).fillMaxSize()
            },
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }
}
