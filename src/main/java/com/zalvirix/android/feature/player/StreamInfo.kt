/*
 * Builds a text snapshot of what the player is playing and shows it in a scrollable sheet.
 * captureStreamInfo reads the player once. It turns the current item and state into general lines,
 * and each track into one line of format facts. StreamInfoSheet only draws the four resulting
 * lists under headings. The snapshot does not follow the player, so it must be captured again to
 * show newer values.
 */
package com.zalvirix.android.feature.player

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.Player

/** Lines describing the stream: general facts, then the video, audio and subtitle tracks. */
data class StreamInfoSnapshot(
    val general: List<String>,
    val video: List<String>,
    val audio: List<String>,
    val subtitles: List<String>,
)

/**
 * Maps playbackState to its label; a state missing from this map would print "State: null".
 */
private val STATES = mapOf(
    Player.STATE_IDLE to "idle",
    Player.STATE_BUFFERING to "buffering",
    Player.STATE_READY to "ready",
    Player.STATE_ENDED to "ended",
)

/**
 * Joins only the facts the format has: non-positive sizes, rates and bitrates and null strings are
 * dropped. For example, a 1920x1080 track at 5000000 bps yields "… · 1920x1080 · 5000 kbps".
 */
private fun Format.describe(): String = listOfNotNull(
    sampleMimeType ?: containerMimeType,
    codecs,
    if (width > 0 && height > 0) "${width}x$height" else null,
    if (frameRate > 0) "%.2f fps".format(frameRate) else null,
    if (channelCount > 0) "$channelCount ch" else null,
    if (sampleRate > 0) "$sampleRate Hz" else null,
    if (bitrate > 0) "${bitrate / 1000} kbps" else null,
    language,
).joinToString(" · ")

/** Reads the player's current item, state and tracks; "▶" marks the tracks playing. */
fun captureStreamInfo(player: Player): StreamInfoSnapshot {
    /**
     * listOfNotNull drops the URL line when there is no media item and the video size line while
     * the width is still 0.
     */
    val general = listOfNotNull(
        player.currentMediaItem?.localConfiguration?.uri?.let { "URL: $it" },
        "State: ${STATES[player.playbackState]}",
        player.videoSize.takeIf { it.width > 0 }?.let { "Video size: ${it.width}x${it.height}" },
        "Speed: ${player.playbackParameters.speed}x",
    )
    /**
     * Walks the track groups the same way as the track pickers, so lines keep the player's order;
     * the ▶ mark comes from isTrackSelected.
     */
    fun tracks(type: Int) = player.currentTracks.groups.filter { it.type == type }.flatMap { g ->
        (0 until g.length).map { (if (g.isTrackSelected(it)) "▶ " else "") + g.getTrackFormat(it).describe() }
    }
    return StreamInfoSnapshot(general, tracks(C.TRACK_TYPE_VIDEO), tracks(C.TRACK_TYPE_AUDIO), tracks(C.TRACK_TYPE_TEXT))
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StreamInfoSheet(snapshot: StreamInfoSnapshot, onDismiss: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp, 0.dp, 16.dp, 24.dp)) {
            listOf(
                "Stream" to snapshot.general,
                "Video" to snapshot.video,
                "Audio" to snapshot.audio,
                "Subtitles" to snapshot.subtitles,
            ).forEach { (title, lines) ->
                Text(title, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(top = 12.dp))
                // An empty section shows a single dash so its heading is never left bare.
                lines.ifEmpty { listOf("—") }.forEach { Text(it, style = MaterialTheme.typography.bodySmall) }
            }
        }
    }
}
