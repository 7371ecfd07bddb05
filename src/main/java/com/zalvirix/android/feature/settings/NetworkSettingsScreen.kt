package com.zalvirix.android.feature.settings

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvirix.android.core.preferences.AppPreferences
import com.zalvirix.android.ui.textfield.aerioTextFieldKeyboardOptions
import java.util.Locale
import com.zalvirix.android.feature.settings.ComposableSingletonsNetworkSettingsScreenKt as S

/** Stream buffer choices; [BufferOption.id] is what the setting stores. */
internal val bufferOptions = listOf(
    BufferOption("default", "Default", "The player's standard buffer", 2_500),
    BufferOption("low", "Low latency", "Starts fast; may stall on weak links", 1_000),
    BufferOption("large", "Large", "Fewer stalls on slow or busy networks", 10_000),
)

/**
 * Network: request timeout and retries, stream buffer size, and the home Wi-Fi networks on
 * which a playlist's LAN address is used.
 */
@Composable
fun NetworkSettingsScreen(onBack: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val timeout by viewModel.networkTimeoutSecs.collectAsStateWithLifecycle(initialValue = AppPreferences.DEFAULT_NETWORK_TIMEOUT_SECS)
    val retries by viewModel.maxRetries.collectAsStateWithLifecycle(initialValue = AppPreferences.DEFAULT_MAX_RETRIES)
    val buffer by viewModel.streamBufferSize.collectAsStateWithLifecycle(initialValue = "default")
    val ssids by viewModel.homeSsids.collectAsStateWithLifecycle(initialValue = emptySet())
    var hasPermission by remember { mutableStateOf(hasLocationPermission(context)) }
    var currentSsid by remember { mutableStateOf(currentSsid(context)) }
    var asked by rememberSaveable { mutableStateOf(false) }
    var addDialog by rememberSaveable { mutableStateOf(false) }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        hasPermission = granted
        asked = true
        if (granted) currentSsid = currentSsid(context)
    }
    // Permission and network may change while the app is away (system settings), so re-check on resume.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                hasPermission = hasLocationPermission(context)
                currentSsid = currentSsid(context)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        HomeWifiObserverDisposable(lifecycleOwner, observer)
    }

    SettingsSubScreen(title = S.titleText, onBack = onBack, navigationIcon = S.backIcon) {
        item { SettingsHeader("Requests") }
        item {
            SettingsStepperRow(
                "Timeout", String.format(Locale.US, "%.0f s", timeout),
                onDecrease = { viewModel.setNetworkTimeoutSecs((timeout - 5).coerceAtLeast(5.0)) },
                onIncrease = { viewModel.setNetworkTimeoutSecs((timeout + 5).coerceAtMost(120.0)) },
            )
        }
        item {
            SettingsStepperRow(
                "Retries", retries.toString(),
                onDecrease = { viewModel.setMaxRetries((retries - 1).coerceAtLeast(0)) },
                onIncrease = { viewModel.setMaxRetries((retries + 1).coerceAtMost(10)) },
            )
        }
        item { SettingsHeader("Stream buffer") }
        bufferOptions.forEach { option ->
            item(key = "buffer-${option.id}") {
                SettingsRadioRow(option.label, option.detail, option.id == buffer) { viewModel.setStreamBufferSize(option.id) }
            }
        }
        item { SettingsHeader("Home Wi-Fi") }
        if (!hasPermission) {
            item {
                SettingsRow("Location permission", "Android only reveals the Wi-Fi name with it") {
                    if (asked) {
                        TextButton(onClick = { openAppSettings(context) }, content = S.openAppSettingsLabel)
                    } else {
                        TextButton(onClick = { permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION) }, content = S.grantLabel)
                    }
                }
            }
        } else {
            item {
                SettingsRow("Current network", currentSsid ?: "Not on Wi-Fi") {
                    Row {
                        TextButton(onClick = { currentSsid = currentSsid(context) }, content = S.refreshLabel)
                        val ssid = currentSsid
                        if (ssid != null && ssid !in ssids) {
                            TextButton(onClick = { viewModel.setHomeSsids(ssids + ssid) }, content = S.addLabel)
                        }
                    }
                }
            }
        }
        ssids.sorted().forEach { ssid ->
            item(key = "ssid-$ssid") {
                SettingsRow(ssid) { TextButton(onClick = { viewModel.setHomeSsids(ssids - ssid) }, content = S.removeLabel) }
            }
        }
        item { TextButton(onClick = { addDialog = true }, content = S.addNetworkLabel) }
    }

    if (addDialog) {
        var name by rememberSaveable { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { addDialog = false },
            title = S.addSsidDialogTitle,
            text = {
                OutlinedTextField(name, { name = it }, label = S.ssidNameLabel, singleLine = true,
                    keyboardOptions = aerioTextFieldKeyboardOptions())
            },
            confirmButton = {
                TextButton(
                    onClick = { viewModel.setHomeSsids(ssids + name.trim()); addDialog = false },
                    enabled = name.isNotBlank(),
                    content = S.addLabel,
                )
            },
            dismissButton = { TextButton(onClick = { addDialog = false }, content = S.cancelLabel) },
        )
    }
}

private fun hasLocationPermission(context: Context): Boolean =
    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

/** The connected Wi-Fi name without quotes, or null when none (or hidden from the app). */
@Suppress("DEPRECATION")
internal fun currentSsid(context: Context): String? {
    val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return null
    val ssid = runCatching { wifi.connectionInfo?.ssid }.getOrNull()?.trim('"') ?: return null
    return ssid.takeIf { it.isNotBlank() && it != WifiManager.UNKNOWN_SSID }
}

private fun openAppSettings(context: Context) {
    context.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )
}
