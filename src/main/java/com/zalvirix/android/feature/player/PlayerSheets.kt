/*
 * Bottom-sheet pickers for the player. One generic radio-button sheet, ChoiceSheet, draws a title
 * and one row per (value, label) pair. The subtitle, audio, speed and sleep-timer sheets each map
 * their choices into pairs and pass them in. A pick only calls onSelect; closing the sheet is left
 * to the caller through onDismiss.
 */
package com.zalvirix.android.feature.player

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A bottom sheet listing [options] (value to label) with [current] marked; a pick calls [onSelect]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun <T> ChoiceSheet(
    title: String,
    options: List<Pair<T, String>>,
    current: T,
    onSelect: (T) -> Unit,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(16.dp, 8.dp))
        LazyColumn {
            // Each pair is destructured into value and label, and a tap on the row or on its radio
            // button sends the same value.
            items(options) { (value, label) ->
                Row(
                    Modifier.fillMaxWidth().clickable { onSelect(value) }.padding(16.dp, 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A row is marked by equality with current, so a current value that matches no
                    // option leaves every button off.
                    RadioButton(selected = value == current, onClick = { onSelect(value) })
                    Text(label)
                }
            }
        }
    }
}

/**
 * "Off" is the null entry at the head of the list, so picking it calls onSelect(null), which
 * selectSubtitleTrack treats as subtitles off.
 */
@Composable
fun SubtitlesSheet(tracks: List<SubtitleTrack>, currentSid: Int?, onSelect: (Int?) -> Unit, onDismiss: () -> Unit) =
    ChoiceSheet("Subtitles", listOf<Pair<Int?, String>>(null to "Off") + tracks.map { it.id to it.label }, currentSid, onSelect, onDismiss)

/**
 * A null aid becomes -1, which is never a track position, so no row is marked while no audio track
 * is selected.
 */
@Composable
fun AudioTracksSheet(tracks: List<TrackChoice>, currentAid: Int?, onSelect: (Int) -> Unit, onDismiss: () -> Unit) =
    ChoiceSheet("Audio", tracks.map { it.id to it.label }, currentAid ?: -1, onSelect, onDismiss)

/**
 * Labels come from Float.toString, e.g. 1f shows as "1.0x" and 0.75f as "0.75x".
 */
private val SPEEDS = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)

@Composable
fun PlaybackSpeedSheet(currentSpeed: Float, onSpeed: (Float) -> Unit, onDismiss: () -> Unit) =
    ChoiceSheet("Playback speed", SPEEDS.map { it to "${it}x" }, currentSpeed, onSpeed, onDismiss)

/**
 * While a timer runs, current is -1, which no entry equals, so no row is marked; otherwise the 0
 * "Off" row is marked.
 */
private val SLEEP_MINUTES = listOf(0, 15, 30, 45, 60, 90, 120)

/** Sleep-timer choices in minutes; 0 turns the timer off. */
@Composable
fun SleepTimerSheet(active: Boolean, onSelect: (minutes: Int) -> Unit, onDismiss: () -> Unit) =
    ChoiceSheet(
        "Sleep timer",
        SLEEP_MINUTES.map { it to if (it == 0) "Off" else "$it minutes" },
        if (active) -1 else 0,
        onSelect,
        onDismiss,
    )
