package com.zalvirix.android.feature.multiview

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import com.zalvirix.android.core.data.M3UChannel
import com.zalvirix.android.core.network.NetworkSettings
import com.zalvirix.android.core.playback.buildExoPlayer
import com.zalvirix.android.feature.ondemand.isTelevision
import com.zalvirix.android.feature.player.KeepScreenOnWhilePlaying
import com.zalvirix.android.feature.player.PlayerScreenEntryPoint
import com.zalvirix.android.feature.player.PlayerVideoSurface
import com.zalvirix.android.feature.player.stopSharedPlayback
import dagger.hilt.android.EntryPointAccessors

/** (rows, cols) of the tile grid for [count] tiles: 1, 1x2, 2x2, 2x3, then 3x3. */
fun gridShapeFor(count: Int): Pair<Int, Int> = when {
    count <= 1 -> 1 to 1
    count == 2 -> 1 to 2
    count <= 4 -> 2 to 2
    count <= 6 -> 2 to 3
    else -> 3 to 3
}

/** Index of the tile whose cell holds [pos] (grid pixels); positions past the last tile give the last tile. */
fun cellIndexAt(cellW: Float, cols: Int, cellH: Float, rows: Int, tiles: List<M3UChannel>, pos: Offset): Int {
    val col = (pos.x / cellW).toInt().coerceIn(0, cols - 1)
    val row = (pos.y / cellH).toInt().coerceIn(0, rows - 1)
    return (row * cols + col).coerceAtMost(tiles.lastIndex)
}

/**
 * Plays the multiview lineup in a grid, each tile on its own player. A tap gives a tile the
 * audio; a tap on the audible tile makes it fullscreen, and the next tap (or Back) returns to the
 * grid. Long-press and drag moves a tile. On TV the D-pad moves the focus and Enter taps.
 *
 * @param httpHeaders headers sent with every tile's stream requests.
 * @param onExit leaves the screen (exit button or Back on the grid).
 */
@Composable
fun MultiviewScreen(httpHeaders: Map<String, String> = emptyMap(), onExit: () -> Unit) {
    val context = LocalContext.current
    val store = hiltViewModel<MultiviewStoreHandleVm>().store
    val entryPoint = remember { EntryPointAccessors.fromApplication(context.applicationContext, PlayerScreenEntryPoint::class.java) }
    val prefs = remember { entryPoint.appPreferences() }
    val tiles by store.tiles.collectAsStateWithLifecycle()
    val audioId by store.audioFocusId.collectAsStateWithLifecycle()
    val focusStyle by prefs.multiviewAudioFocusStyle.collectAsStateWithLifecycle("centerIcon")
    val padded by prefs.multiviewTilePadding.collectAsStateWithLifecycle(false)
    val rounded by prefs.multiviewTileCornersRounded.collectAsStateWithLifecycle(false)
    val isTv = isTelevision()
    var fullscreenId by remember { mutableStateOf<String?>(null) }
    var showAdd by remember { mutableStateOf(false) }
    val dpadIndex = remember { mutableStateOf(0) }
    val dragSource = remember { mutableStateOf<Int?>(null) }
    val dragPos = remember { mutableStateOf(Offset.Zero) }
    val haptics = LocalHapticFeedback.current
    val focusRequester = remember { FocusRequester() }

    KeepScreenOnWhilePlaying()
    // The tiles replace the shared live player, which would otherwise play on behind them.
    LaunchedEffect(Unit) { entryPoint.stopSharedPlayback(context) }
    LaunchedEffect(isTv) { if (isTv) focusRequester.requestFocus() }
    DisposableEffect(Unit) { MultiviewScreenOnDispose() }

    val onTileTap: (Int) -> Unit = { i ->
        tiles.getOrNull(i)?.let { ch ->
            when {
                fullscreenId != null -> fullscreenId = null
                ch.id == audioId -> fullscreenId = ch.id
                else -> store.setAudioFocus(ch.id)
            }
        }
    }
    BackHandler { if (fullscreenId != null) fullscreenId = null else onExit() }

    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .onKeyEvent(MultiviewScreenTileGridKeyHandler(isTv, fullscreenId != null, tiles, onTileTap, dpadIndex))
            .focusRequester(focusRequester)
            .focusable(),
    ) {
        val (rows, cols) = gridShapeFor(tiles.size)
        val cellW = constraints.maxWidth.toFloat() / cols
        val cellH = constraints.maxHeight.toFloat() / rows
        val cellSize = with(LocalDensity.current) { Modifier.size(cellW.toDp(), cellH.toDp()) }
        tiles.forEachIndexed { i, ch ->
            key(ch.id) {
                val row = i / cols
                val col = i % cols
                val place = if (fullscreenId == ch.id) {
                    Modifier.fillMaxSize().zIndex(1f)
                } else {
                    Modifier.offset { IntOffset((col * cellW).toInt(), (row * cellH).toInt()) }.then(cellSize)
                }
                MultiviewTile(
                    channel = ch,
                    headers = httpHeaders,
                    audible = ch.id == audioId,
                    focusStyle = focusStyle,
                    padded = padded,
                    rounded = rounded,
                    dpadFocused = isTv && dpadIndex.value == i,
                    modifier = place
                        .alpha(if (dragSource.value == i) 0.5f else 1f)
                        .clickable { onTileTap(i) }
                        .pointerInput(
                            i, tiles, cellW, cellH,
                            block = MultiviewScreenTileGridDragHandler(
                                i, col, cellW, row, cellH,
                                { haptics.performHapticFeedback(HapticFeedbackType.LongPress) },
                                dragSource, dragPos, store::reorder, cols, rows, tiles,
                            ),
                        ),
                )
            }
        }
        Row(Modifier.align(Alignment.TopEnd).zIndex(2f)) {
            IconButton(onClick = { showAdd = true }) {
                Icon(Icons.Filled.Add, contentDescription = "Add channels", tint = Color.White)
            }
            IconButton(onClick = onExit, content = ComposableSingletonsMultiviewScreen.exitIcon)
        }
    }
    if (showAdd) AddToMultiviewSheet(onDismiss = { showAdd = false })
}

/** One tile: the channel's own muted-or-audible player, its name and the audio-focus mark. */
@Composable
private fun MultiviewTile(
    channel: M3UChannel,
    headers: Map<String, String>,
    audible: Boolean,
    focusStyle: String,
    padded: Boolean,
    rounded: Boolean,
    dpadFocused: Boolean,
    modifier: Modifier,
) {
    val context = LocalContext.current
    val player = remember(channel.id) {
        buildExoPlayer(context, DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers)).apply {
            setMediaItem(MediaItem.fromUri(NetworkSettings.route(channel.url)))
            prepare()
            playWhenReady = true
        }
    }
    DisposableEffect(player) { onDispose { player.release() } }
    LaunchedEffect(player, audible) { player.volume = if (audible) 1f else 0f }
    val shape = if (rounded) RoundedCornerShape(12.dp) else RectangleShape
    val borderColor = when {
        dpadFocused -> Color.White
        audible && focusStyle == "border" -> MaterialTheme.colorScheme.primary
        else -> Color.Transparent
    }
    Box(modifier.padding(if (padded) 4.dp else 0.dp).clip(shape).border(3.dp, borderColor, shape).background(Color.Black)) {
        PlayerVideoSurface(player, Modifier.fillMaxSize())
        Text(
            channel.name,
            color = Color.White,
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.align(Alignment.BottomStart).padding(8.dp),
        )
        if (audible && focusStyle == "centerIcon") {
            Icon(
                Icons.AutoMirrored.Filled.VolumeUp,
                contentDescription = "Audio",
                tint = Color.White.copy(alpha = 0.8f),
                modifier = Modifier.align(Alignment.Center).size(48.dp),
            )
        }
    }
}
