package com.zalvirix.android.feature.player

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView

/** Video of [player] without the library's controls; the app draws its own chrome. */
@Composable
fun PlayerVideoSurface(player: Player?, modifier: Modifier = Modifier) {
    AndroidView(
        factory = { PlayerView(it).apply { useController = false } },
        update = { it.player = player },
        onRelease = { it.player = null },
        modifier = modifier,
    )
}
