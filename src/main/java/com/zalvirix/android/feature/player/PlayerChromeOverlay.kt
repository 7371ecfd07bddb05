package com.zalvirix.android.feature.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.material.icons.filled.FiberManualRecord
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Headphones
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.zalvirix.android.core.data.EPGProgramme
import com.zalvirix.android.core.data.M3UChannel
import com.zalvirix.android.core.data.ProgramInfoTarget
import com.zalvirix.android.core.data.toInfoTarget

/**
 * The live player's chrome: channel and programme on top, actions at the bottom.
 * [chromeLayerVisible] dims the video behind the chrome; [chromeVisible] shows the controls
 * (it also covers the short hint after a channel change). Record shows only with a programme.
 */
@Composable
fun PlayerChromeOverlay(
    currentChannel: M3UChannel?,
    nowProgramme: EPGProgramme?,
    chromeLayerVisible: Boolean,
    chromeVisible: Boolean,
    onStop: () -> Unit,
    onAddToMultiview: () -> Unit,
    onRecord: (ProgramInfoTarget) -> Unit,
    onViewStreamInfo: () -> Unit,
    onOpenSubtitles: () -> Unit,
    onOpenAudioTracks: () -> Unit,
    onOpenSpeed: () -> Unit,
    videoHidden: Boolean,
    onToggleBackgroundMode: () -> Unit,
    onStartSleepTimer: (minutes: Int) -> Unit,
    sleepRemainingMillis: Long?,
) {
    var sleepSheet by remember { mutableStateOf(false) }
    Box(Modifier.fillMaxSize()) {
        if (chromeLayerVisible) {
            Box(
                Modifier.fillMaxSize().background(
                    Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.6f), Color.Transparent, Color.Black.copy(alpha = 0.6f))),
                ),
            )
        }
        AnimatedVisibility(chromeVisible, enter = fadeIn(), exit = fadeOut(), modifier = Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.SpaceBetween) {
                Column {
                    Text(currentChannel?.name.orEmpty(), style = MaterialTheme.typography.headlineSmall, color = Color.White)
                    nowProgramme?.let { Text(it.title, style = MaterialTheme.typography.bodyLarge, color = Color.White) }
                    sleepRemainingMillis?.let {
                        val s = it / 1000
                        Text("Sleep in %d:%02d".format(s / 60, s % 60), style = MaterialTheme.typography.bodySmall, color = Color.White)
                    }
                }
                Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                    ChromeButton(Icons.Filled.Stop, "Stop", onStop)
                    ChromeButton(Icons.Filled.GridView, "Add to multiview", onAddToMultiview)
                    if (currentChannel != null && nowProgramme != null) {
                        ChromeButton(Icons.Filled.FiberManualRecord, "Record") {
                            onRecord(nowProgramme.toInfoTarget(currentChannel.name, currentChannel.dispatcharrChannelId))
                        }
                    }
                    ChromeButton(Icons.Filled.Info, "Stream info", onViewStreamInfo)
                    ChromeButton(Icons.Filled.Subtitles, "Subtitles", onOpenSubtitles)
                    ChromeButton(Icons.Filled.Audiotrack, "Audio tracks", onOpenAudioTracks)
                    ChromeButton(Icons.Filled.Speed, "Playback speed", onOpenSpeed)
                    if (videoHidden) {
                        ChromeButton(Icons.Filled.Videocam, "Show video", onToggleBackgroundMode)
                    } else {
                        ChromeButton(Icons.Filled.Headphones, "Audio only", onToggleBackgroundMode)
                    }
                    ChromeButton(Icons.Filled.Bedtime, "Sleep timer") { sleepSheet = true }
                }
            }
        }
    }
    if (sleepSheet) {
        SleepTimerSheet(
            active = sleepRemainingMillis != null,
            onSelect = {
                onStartSleepTimer(it)
                sleepSheet = false
            },
            onDismiss = { sleepSheet = false },
        )
    }
}

@Composable
private fun ChromeButton(icon: ImageVector, label: String, onClick: () -> Unit) {
    IconButton(onClick = onClick) { Icon(icon, contentDescription = label, tint = Color.White) }
}
