/*
 * Lets the user record a programme either on the Dispatcharr server or on the device.
 * RecordProgramSheet reads the default pre- and post-roll from SettingsViewModel and keeps the
 * sheet's choices in local remembered state. On Record it hands off to DvrViewModel: directly for
 * a device recording, or through recordProgramSheetSubmit for a server one. SwitchRow is the
 * labelled switch both options use.
 */
package com.zalvirix.android.feature.livetv

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvirix.android.core.data.ProgramInfoTarget
import com.zalvirix.android.feature.dvr.DvrViewModel
import com.zalvirix.android.feature.settings.SettingsViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Records [target]: on the Dispatcharr server (widened by the default pre/post-roll minutes), or,
 * for a channel with no server id or when asked, on this device from now until the programme ends
 * plus the post-roll.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecordProgramSheet(
    target: ProgramInfoTarget,
    onDismiss: () -> Unit,
) {
    val dvrViewModel: DvrViewModel = hiltViewModel()
    val settingsVm: SettingsViewModel = hiltViewModel()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Both rolls read 0 until the settings flows emit, so a tap before then uses no padding.
    val preRoll by settingsVm.dvrDefaultPreRollMins.collectAsStateWithLifecycle(initialValue = 0)
    val postRoll by settingsVm.dvrDefaultPostRollMins.collectAsStateWithLifecycle(initialValue = 0)
    val removeCommercials = remember { mutableStateOf(false) }
    val submitting = remember { mutableStateOf(false) }
    val serverId = target.dispatcharrChannelId
    // Defaults to on-device only when the channel has no server id. It is remembered without a
    // key, so the user's choice holds across recompositions.
    val onDevice = remember { mutableStateOf(serverId == null) }
    // Created once, in the device locale, showing weekday, day, short month and 24-hour time.
    val format = remember { SimpleDateFormat("EEE d MMM, HH:mm", Locale.getDefault()) }

    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(target.title.ifBlank { "Recording" }, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            Text(
                "${target.channelName} · ${format.format(Date(target.startMillis))} – ${format.format(Date(target.endMillis))}",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The device text leaves out the pre-roll because a device recording starts now, not
            // before the programme.
            Text(
                if (onDevice.value) "Records on this device from now, with $postRoll min after the end."
                else "Records on the server with $preRoll min before and $postRoll min after.",
                style = MaterialTheme.typography.bodySmall,
            )
            // Disabled when there is no server id, which keeps on-device recording switched on.
            SwitchRow("Record on this device", onDevice.value, enabled = serverId != null) { onDevice.value = it }
            // Commercial removal is offered only for server recordings, and the device path does
            // not read it.
            if (!onDevice.value) SwitchRow("Remove commercials", removeCommercials.value) { removeCommercials.value = it }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = onDismiss) { Text("Cancel") }
                Button(
                    enabled = !submitting.value,
                    onClick = {
                        submitting.value = true
                        scope.launch {
                            // The serverId null check also lets the compiler treat serverId as
                            // non-null in the else branch.
                            if (onDevice.value || serverId == null) {
                                // startLocalRecording returns a Result, and this branch clears
                                // submitting itself before reporting it.
                                val result = dvrViewModel.startLocalRecording(context, target, postRoll)
                                submitting.value = false
                                // On success the toast names the title, or the channel when the
                                // title is blank. On failure it shows the exception message, or
                                // the exception's class name when there is no message.
                                val text = result.fold(
                                    { "Recording: ${target.title.ifBlank { target.channelName }}" },
                                    { e -> "Recording failed: ${e.message ?: e::class.simpleName}" },
                                )
                                Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
                                // The sheet closes after either outcome.
                                onDismiss()
                            } else {
                                // The helper gets the removeCommercials and submitting states
                                // themselves rather than their values, so it can read and change
                                // them.
                                recordProgramSheetSubmit(
                                    dvrViewModel = dvrViewModel,
                                    dispatcharrId = serverId,
                                    effectiveStart = target.startMillis - preRoll * 60_000L,
                                    effectiveEnd = target.endMillis + postRoll * 60_000L,
                                    target = target,
                                    context = context,
                                    onDismiss = onDismiss,
                                    removeCommercials = removeCommercials,
                                    submitting = submitting,
                                )
                            }
                        }
                    },
                ) { Text("Record") }
            }
        }
    }
}

/**
 * The label takes the remaining width so the switch sits at the end. A disabled switch still shows
 * whether it is checked.
 */
@Composable
private fun SwitchRow(label: String, checked: Boolean, enabled: Boolean = true, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange, enabled = enabled)
    }
}
