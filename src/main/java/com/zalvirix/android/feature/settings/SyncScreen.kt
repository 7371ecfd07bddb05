package com.zalvirix.android.feature.settings

import android.widget.Toast
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvirix.android.R
import com.zalvirix.android.consentResultAction
import com.zalvirix.android.core.sync.SyncCategory
import com.zalvirix.android.core.sync.SyncConfig
import com.zalvirix.android.driveSignInAction
import com.zalvirix.android.feature.playlist.PlaylistViewModel
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.util.Date
import com.zalvirix.android.feature.settings.`ComposableSingletons$SyncSettingsScreenKt` as S

/**
 * Sync: sign in with Google (restoring what Drive holds), the sync switch and per-category
 * switches, Sync Now, Clear Drive Data and sign out.
 */
@Composable
fun SyncSettingsScreen(
    onBack: () -> Unit,
    viewModel: SyncSettingsViewModel = hiltViewModel(),
    playlistViewModel: PlaylistViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    val scope = rememberCoroutineScope()
    val email by viewModel.accountEmail.collectAsStateWithLifecycle(initialValue = "")
    val enabled by viewModel.syncEnabled.collectAsStateWithLifecycle(initialValue = false)
    val lastPush by viewModel.lastPushAt.collectAsStateWithLifecycle(initialValue = 0L)
    val lastPull by viewModel.lastPullAt.collectAsStateWithLifecycle(initialValue = 0L)
    val busy by viewModel.busy.collectAsStateWithLifecycle()
    val status by viewModel.status.collectAsStateWithLifecycle()
    val inFlight = remember { mutableStateOf(false) }
    var notConfigured by rememberSaveable { mutableStateOf(false) }
    // Restores what Drive holds after sign-in, then reloads the active playlist if one came back.
    val restore: suspend (String?) -> Unit = { signedIn ->
        val results = runCatching { viewModel.restoreFromDrive() }.getOrElse { emptyMap() }
        if (results[SyncCategory.Playlists] == true) runCatching { playlistViewModel.loadActivePlaylistIfAvailable() }
        val restored = results.filterValues { it }.keys.joinToString { it.label }.ifEmpty { "nothing yet" }
        Toast.makeText(context, "Signed in as ${signedIn ?: viewModel.signedInEmail().orEmpty()}. Restored: $restored.", Toast.LENGTH_LONG).show()
    }
    val consentLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        scope.launch { consentResultAction(restore, inFlight) }
    }
    val signIn: () -> Unit = {
        when {
            !SyncConfig.isConfigured -> notConfigured = true
            activity != null && !inFlight.value -> {
                inFlight.value = true
                scope.launch { driveSignInAction(viewModel, activity, context, restore, consentLauncher, inFlight) }
            }
        }
    }

    SettingsSubScreen(title = S.titleText, onBack = onBack, navigationIcon = S.backIcon) {
        if (email.isBlank()) {
            item(content = S.signedOutBannerItem)
            item {
                Button(onClick = signIn, enabled = !inFlight.value, modifier = Modifier.fillMaxWidth()) {
                    Image(painterResource(R.drawable.ic_google_g), contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.size(8.dp))
                    Text("Sign in with Google")
                }
            }
        } else {
            item {
                SettingsRow("Signed in as", email) { TextButton(onClick = viewModel::signOut) { Text("Sign out") } }
            }
            item { SettingsSwitchRow("Sync with Google Drive", "Back up in the background", enabled, viewModel::setSyncEnabled) }
            item { SettingsHeader("What to sync") }
            SyncCategory.entries.forEach { category ->
                item(key = category.name) {
                    val flow = remember(category) { viewModel.categoryEnabled(category) }
                    val on by flow.collectAsStateWithLifecycle(initialValue = true)
                    SettingsSwitchRow(category.label, null, on) { viewModel.setCategoryEnabled(category, it) }
                }
            }
            item { SettingsRow("Last backup", formatTime(lastPush)) }
            item { SettingsRow("Last restore", formatTime(lastPull)) }
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 8.dp)) {
                    Button(onClick = viewModel::syncNow, enabled = !busy, modifier = Modifier.fillMaxWidth(), content = S.syncNowLabel)
                    OutlinedButton(onClick = viewModel::clearDriveData, enabled = !busy, modifier = Modifier.fillMaxWidth(), content = S.clearDriveDataLabel)
                    status?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall) }
                }
            }
        }
    }

    if (notConfigured) {
        AlertDialog(
            onDismissRequest = { notConfigured = false },
            title = S.notConfiguredTitle,
            text = S.notConfiguredText,
            confirmButton = { TextButton(onClick = { notConfigured = false }, content = S.gotItLabel) },
        )
    }
}

/** Shown on the Sync screen while no account is signed in. */
@Composable
fun SignedOutWelcomeBanner() {
    Card(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(R.drawable.ic_google_g), contentDescription = null, modifier = Modifier.size(32.dp))
            Spacer(Modifier.size(16.dp))
            Column {
                Text("Keep your setup in Google Drive", style = MaterialTheme.typography.titleMedium)
                Text(
                    "Back up playlists, preferences, reminders and progress; restore them on any device.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

private fun formatTime(ms: Long): String =
    if (ms <= 0L) "Never" else DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(ms))
