/*
 * Renders the add-source form for one source type and hands what the user enters to
 * PlaylistViewModel's load calls. Field values, the loading flag and the error all come from the
 * view model's state flow, so the fields only show that state and send edits back. Only the
 * reset-done flag and the Dispatcharr auth mode are kept in saveable composition state. On first
 * composition the view model's form is reset once. After that, each field writes through a handler
 * remembered per view model, and the submit button picks a load call from the source type and, for
 * Dispatcharr, the auth mode.
 */
package com.zalvirix.android.feature.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvirix.android.core.data.SourceType
import com.zalvirix.android.feature.playlist.PlaylistViewModel
import com.zalvirix.android.ui.adaptive.adaptiveFormWidth
import com.zalvirix.android.ui.textfield.aerioTextFieldKeyboardOptions

/**
 * Second step of the add flow: the form for one source type.
 *
 * `ConfigureSourceScreen(sourceType: SourceType, viewModel: PlaylistViewModel, onBack: () -> Unit,
 * onAdded: () -> Unit = {}, modifier: Modifier = Modifier)`
 *
 * The form starts empty. Submitting loads the source; [onAdded] runs once the playlist is saved
 * and active (close the add sheet there; from the welcome screen the phase change navigates).
 * A failed load keeps the form open with the error shown and saves nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConfigureSourceScreen(
    sourceType: SourceType,
    viewModel: PlaylistViewModel,
    onBack: () -> Unit,
    onAdded: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Collected with lifecycle awareness; every field, the error text and the button read from
    // this one snapshot.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The flag is saveable, so a configuration change or a restore does not wipe what the user
    // typed. The effect runs again on recreation, but the flag is already true.
    var formReset by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        if (!formReset) viewModel.resetForm()
        formReset = true
    }
    // Auth mode lives only on this screen. It decides which Dispatcharr fields show and which load
    // call submit makes. It starts as ApiKey and survives recreation because it is saveable.
    var authMode by rememberSaveable { mutableStateOf(DispatcharrAuthMode.ApiKey) }
    // One lambda, remembered per view model, serves both the Xtream and the Dispatcharr password
    // rows, so both write the same password state.
    val onPassword: (String) -> Unit = remember(viewModel) { { viewModel.onPasswordChange(it) } }

    Column(modifier.adaptiveFormWidth()) {
        // WindowInsets(0) gives the app bar zero insets, so it adds no system-bar padding of its
        // own.
        TopAppBar(
            title = configureTitle,
            navigationIcon = { IconButton(onClick = onBack, content = configureSourceBackIcon) },
            windowInsets = WindowInsets(0),
        )
        // Scrolls so that the longest form still fits: Dispatcharr in Username & Password mode has
        // five fields plus the segmented row.
        Column(
            Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The heading shows the first element of the pair that sourceTypeText returns for this
            // type.
            Text(sourceTypeText(sourceType).first, style = MaterialTheme.typography.titleMedium)
            when (sourceType) {
                SourceType.M3U -> {
                    // Each handler is remembered keyed on the view model, so the field keeps the
                    // same callback object across recompositions while the view model stays the
                    // same.
                    SourceField("Name", state.name, remember(viewModel) { M3uNameChangeHandler(viewModel) })
                    SourceField("Playlist URL", state.url, remember(viewModel) { M3uUrlChangeHandler(viewModel) }, KeyboardType.Uri)
                    SourceField("EPG URL (optional)", state.epgUrl, remember(viewModel) { M3uEpgUrlChangeHandler(viewModel) }, KeyboardType.Uri)
                }
                SourceType.Xtream -> {
                    SourceField("Name", state.name, remember(viewModel) { XtreamNameChangeHandler(viewModel) })
                    SourceField("Server URL", state.url, remember(viewModel) { XtreamUrlChangeHandler(viewModel) }, KeyboardType.Uri)
                    SourceField("Username", state.username, remember(viewModel) { XtreamUsernameChangeHandler(viewModel) })
                    SourceField("Password", state.password, onPassword, KeyboardType.Password)
                }
                SourceType.Dispatcharr -> {
                    SourceField("Name", state.name, remember(viewModel) { DispatcharrNameChangeHandler(viewModel) })
                    SourceField("Server URL", state.url, remember(viewModel) { DispatcharrUrlChangeHandler(viewModel) }, KeyboardType.Uri)
                    SourceField("LAN URL (optional)", state.lanUrl, remember(viewModel) { LanUrlChangeHandler(viewModel) }, KeyboardType.Uri)
                    SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
                        // Segment shapes come from the index and the entry count, so only the
                        // first and last buttons get the outer rounded corners.
                        DispatcharrAuthMode.entries.forEachIndexed { i, mode ->
                            SegmentedButton(
                                selected = authMode == mode,
                                onClick = { authMode = mode },
                                shape = SegmentedButtonDefaults.itemShape(i, DispatcharrAuthMode.entries.size),
                            ) { Text(if (mode == DispatcharrAuthMode.ApiKey) "API Key" else "Username & Password") }
                        }
                    }
                    // Switching modes only swaps which fields are visible. Values typed under the
                    // other mode stay in the view model's state, because the fields only read that
                    // state.
                    when (authMode) {
                        DispatcharrAuthMode.ApiKey ->
                            SourceField("API Key", state.apiKey, remember(viewModel) { DispatcharrApiKeyChangeHandler(viewModel) }, KeyboardType.Password)
                        DispatcharrAuthMode.UsernamePassword -> {
                            SourceField("Username", state.username, remember(viewModel) { DispatcharrUsernameChangeHandler(viewModel) })
                            SourceField("Password", state.password, onPassword, KeyboardType.Password)
                        }
                    }
                }
            }
            // A failed load leaves the fields filled in and shows the view model's error text
            // here.
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium) }
            // Enabled only while the URL is non-blank and no load is running, so a second tap
            // during a load starts nothing. No other field is checked. The call is chosen at tap
            // time; for example, Dispatcharr in UsernamePassword mode calls
            // loadFromDispatcharrLogin with url, username and password.
            Button(
                onClick = {
                    when (sourceType) {
                        SourceType.M3U -> viewModel.loadFromUrl(state.url, state.epgUrl, onAdded)
                        SourceType.Xtream -> viewModel.loadFromXtream(state.url, state.username, state.password, onAdded)
                        SourceType.Dispatcharr -> when (authMode) {
                            DispatcharrAuthMode.ApiKey -> viewModel.loadFromDispatcharr(state.url, state.apiKey, onAdded)
                            DispatcharrAuthMode.UsernamePassword ->
                                viewModel.loadFromDispatcharrLogin(state.url, state.username, state.password, onAdded)
                        }
                    }
                },
                enabled = state.url.isNotBlank() && !state.isLoading,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // While loading, an 18dp spinner with a 2dp stroke takes the place of the label.
                if (state.isLoading) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp) else Text("Add Playlist")
            }
        }
    }
}

/** One form row; password-type fields are masked. */
@Composable
internal fun SourceField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text,
) {
    // Single-line and full width. Masking depends only on KeyboardType.Password, so a field given
    // any other type shows its text plainly. Keyboard options come from
    // aerioTextFieldKeyboardOptions with the same type.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = aerioTextFieldKeyboardOptions(keyboardType = keyboardType),
        visualTransformation = if (keyboardType == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
        modifier = Modifier.fillMaxWidth(),
    )
}
