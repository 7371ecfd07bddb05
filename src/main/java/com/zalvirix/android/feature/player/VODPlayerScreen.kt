/*
 * Full-screen on-demand player built on its own ExoPlayer, separate from the shared live one. On
 * entry it stops shared live playback, then loads the URL at the start position. A polling loop
 * copies position, duration and play state into Compose state twice a second, and the play button
 * and seek bar read and write through that state. When the composable leaves, the last position is
 * reported through onProgress, then the player is released.
 */
package com.zalvirix.android.feature.player

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.datasource.DefaultHttpDataSource
import com.zalvirix.android.core.playback.buildExoPlayer
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.delay

/**
 * Formats milliseconds as m:ss, or as h:mm:ss from one hour up. For example, 3725000 ms is 3725 s
 * and gives "1:02:05", while 65000 ms gives "1:05".
 */
private fun formatTime(ms: Long): String {
    val s = ms / 1000
    return if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60) else "%d:%02d".format(s / 60, s % 60)
}

/**
 * Plays a movie, episode or recording on a player of its own; live playback stops on entry.
 * A tap shows or hides the controls (play/pause and a seek bar).
 *
 * @param url the resolved stream URL (OnDemandViewModel.resolveMovieUrl / resolveEpisodeUrl).
 * @param title shown over the video and in the media metadata.
 * @param httpHeaders headers sent with every stream request.
 * @param startPositionMs where playback starts, e.g. a Continue Watching position.
 * @param onProgress gets the last position and the duration (ms) when the screen leaves.
 * @param onClose leaves the route; called on Back.
 */
@Composable
fun VODPlayerScreen(
    url: String,
    title: String,
    httpHeaders: Map<String, String> = emptyMap(),
    startPositionMs: Long = 0L,
    onProgress: (positionMs: Long, durationMs: Long) -> Unit = { _, _ -> },
    onClose: () -> Unit = {},
) {
    KeepScreenOnWhilePlaying()
    val context = LocalContext.current
    // The player is built once and remembered, with the headers set as default request properties;
    // later changes to httpHeaders do not reach it.
    val player = remember {
        buildExoPlayer(context, DefaultHttpDataSource.Factory().setDefaultRequestProperties(httpHeaders))
    }
    val latestOnProgress by rememberUpdatedState(onProgress)
    DisposableEffect(player) {
        player.addListener(PlayerErrorListener())
        onDispose {
            // rememberUpdatedState lets this call the newest onProgress, not the one captured when
            // the effect started. Duration is negative while unknown, so it is clamped to 0.
            // Progress is read before release.
            latestOnProgress(player.currentPosition, player.duration.coerceAtLeast(0L))
            player.release()
        }
    }
    // Keyed on url, so a new URL stops shared playback again and replaces the item, starting again
    // from startPositionMs.
    LaunchedEffect(url) {
        EntryPointAccessors.fromApplication(context.applicationContext, PlayerScreenEntryPoint::class.java)
            .stopSharedPlayback(context)
        val item = MediaItem.Builder()
            .setUri(url)
            .setMediaMetadata(MediaMetadata.Builder().setTitle(title).build())
            .build()
        // The item starts at the given position; prepare and playWhenReady then begin playback
        // once the stream is buffered.
        player.setMediaItem(item, startPositionMs)
        player.prepare()
        player.playWhenReady = true
    }

    var positionMs by remember { mutableLongStateOf(0L) }
    var durationMs by remember { mutableLongStateOf(0L) }
    var playing by remember { mutableStateOf(true) }
    // Polls instead of listening: every 500 ms it refreshes the shown position, duration and play
    // state, and the loop is cancelled when the effect leaves composition.
    LaunchedEffect(player) {
        while (true) {
            positionMs = player.currentPosition
            durationMs = player.duration.coerceAtLeast(0L)
            playing = player.playWhenReady
            delay(500L)
        }
    }
    var chromeVisible by remember { mutableStateOf(true) }
    var dragging by remember { mutableStateOf(false) }
    var dragFraction by remember { mutableFloatStateOf(0f) }
    // Kept as a state object, not a delegated property, so that the object itself can be handed to
    // ScrubberDragHandler.
    val widthPx = remember { mutableFloatStateOf(0f) }
    // Share of the stream played, used for the bar; 0 while duration is unknown. For example,
    // 30000 of 120000 ms gives 0.25.
    val positionFraction = if (durationMs > 0) positionMs.toFloat() / durationMs else 0f
    BackHandler(onBack = onClose)

    // A tap anywhere toggles the controls; the remembered interaction source with a null
    // indication shows no ripple.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .clickable(remember { MutableInteractionSource() }, indication = null) { chromeVisible = !chromeVisible },
    ) {
        PlayerVideoSurface(player, Modifier.fillMaxSize())
        if (chromeVisible) {
            Text(title, color = Color.White, style = MaterialTheme.typography.titleLarge, modifier = Modifier.padding(24.dp))
            Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(24.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Sets playing at once so the icon flips without waiting up to 500 ms for the
                    // next poll.
                    IconButton(onClick = { player.playWhenReady = !player.playWhenReady; playing = player.playWhenReady }) {
                        Icon(
                            if (playing) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                            contentDescription = if (playing) "Pause" else "Play",
                            tint = Color.White,
                        )
                    }
                    Text("${formatTime(positionMs)} / ${formatTime(durationMs)}", color = Color.White)
                }
                // The pointer handler is keyed on durationMs, so it is rebuilt whenever the
                // duration changes. On drag end the seek target is the fraction times the
                // duration: 0.5 of 120000 ms seeks to 60000. positionMs is also set at once, so
                // the bar does not jump back before the next poll.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(24.dp)
                        .pointerInput(
                            durationMs,
                            ScrubberDragHandler(
                                durationMs = durationMs,
                                widthPx = widthPx,
                                onDragStart = { dragging = true },
                                onDragChanged = { dragFraction = it },
                                onDragEnd = { f ->
                                    player.seekTo((f * durationMs).toLong())
                                    positionMs = (f * durationMs).toLong()
                                    dragging = false
                                },
                                startFraction = positionFraction,
                            ),
                        ),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // A dim full-width track, with the coloured fill drawn over it.
                    Box(Modifier.fillMaxWidth().height(4.dp).background(Color.White.copy(alpha = 0.3f)))
                    // While dragging, the fill follows the finger's fraction; otherwise it shows
                    // the polled position.
                    Box(
                        Modifier
                            .fillMaxWidth(if (dragging) dragFraction else positionFraction)
                            .height(4.dp)
                            .background(MaterialTheme.colorScheme.primary),
                    )
                }
            }
        }
    }
}
