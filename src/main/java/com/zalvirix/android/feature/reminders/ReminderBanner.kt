/*
 * Banner that shows a fired reminder from ReminderBannerViewModel's banner flow. The flow is
 * collected with lifecycle awareness. The banner returns early while the value is null, and
 * otherwise draws a card with the programme title, channel name and a close button. The close
 * button only calls the view model's dismiss, so the banner goes away only when the flow emits
 * null.
 */
package com.zalvirix.android.feature.reminders

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Banner over the main scaffold for a reminder that just fired: "Starting now", the programme
 * and its channel, and a dismiss button. Draws nothing while no reminder is pending.
 */
@Composable
fun ReminderBanner(
    modifier: Modifier = Modifier,
    viewModel: ReminderBannerViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // recomposes on each new value.
    val reminder by viewModel.banner.collectAsStateWithLifecycle()
    // The early return draws nothing while no reminder is pending; shown is the non-null value for
    // the rest of the body.
    val shown = reminder ?: return
    Surface(
        modifier = modifier.fillMaxWidth().padding(12.dp),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.primaryContainer,
        tonalElevation = 6.dp,
    ) {
        Row(Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // No content description, since the text beside the icon carries the message.
            Icon(Icons.Filled.NotificationsActive, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            // weight(1f) gives the text the width left over, keeping the close button at the end
            // of the row.
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text("Starting now: ${shown.programTitle}", fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall)
                Text(shown.channelName, style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // Passed as a method reference; the banner stays up until the flow emits null after
            // dismissal.
            IconButton(onClick = viewModel::dismiss) {
                Icon(Icons.Filled.Close, contentDescription = "Dismiss reminder")
            }
        }
    }
}
