/*
 * Edits theme, custom accent, category colours and display scales. Each value is read from a
 * SettingsViewModel flow and written back through a setter. Two saveable flags, accentDialog and
 * pickerTarget, decide which dialog is drawn after the list. Core buckets are edited here, and
 * isExtra ones on the Add More Categories screen. Swatch, defined here, is also used by that
 * screen's rows.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvirix.android.core.category.CategoryPaletteState
import com.zalvirix.android.core.category.ProgramCategory
import com.zalvirix.android.core.category.parseHex
import com.zalvirix.android.ui.textfield.aerioTextFieldKeyboardOptions
import com.zalvirix.android.ui.theme.AppTheme
import java.util.Locale
import com.zalvirix.android.feature.settings.`ComposableSingletons$AppearanceSettingsScreenKt` as AppearanceSingletons

/**
 * Appearance: theme, custom accent, category colours (core buckets here, extra ones under
 * [onOpenAddMoreCategories]) and the per-platform display scales.
 */
@Composable
fun AppearanceSettingsScreen(
    onBack: () -> Unit,
    onOpenAddMoreCategories: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val theme by viewModel.selectedTheme.collectAsStateWithLifecycle(initialValue = AppTheme.Aerio)
    val useAccent by viewModel.useCustomAccent.collectAsStateWithLifecycle(initialValue = false)
    val accentHex by viewModel.customAccentHex.collectAsStateWithLifecycle(initialValue = "")
    val palette by viewModel.categoryPalette.collectAsStateWithLifecycle(initialValue = CategoryPaletteState())
    val liveScale by viewModel.displayScaleLiveTV.collectAsStateWithLifecycle(initialValue = 1f)
    val moviesScale by viewModel.displayScaleMovies.collectAsStateWithLifecycle(initialValue = 1f)
    // These handlers are built once per view model, so the rows get the same objects on each
    // recomposition.
    val onUseAccent = remember(viewModel) { UseCustomAccentReference(viewModel) }
    val onCategoryColors = remember(viewModel) { CategoryColorsEnabledReference(viewModel) }
    val onLiveScale = remember(viewModel) { DisplayScaleLiveTvReference(viewModel) }
    val onMoviesScale = remember(viewModel) { DisplayScaleMoviesReference(viewModel) }
    // Saveable, so an open accent dialog or bucket picker survives recreation.
    var accentDialog by rememberSaveable { mutableStateOf(false) }
    var pickerTarget by rememberSaveable { mutableStateOf<ProgramCategory?>(null) }

    SettingsSubScreen(
        title = AppearanceSingletons.titleText,
        onBack = onBack,
        navigationIcon = AppearanceSingletons.backIcon,
    ) {
        item { SettingsHeader("Theme") }
        AppTheme.entries.forEach { entry ->
            item(key = "theme-${entry.name}") {
                SettingsRadioRow(entry.label, null, selected = entry == theme) { viewModel.setSelectedTheme(entry) }
            }
        }
        item { SettingsHeader("Accent") }
        item {
            SettingsSwitchRow("Custom accent", "Replace the theme's accent colour", useAccent) { onUseAccent(it) }
        }
        // The accent colour row exists only while the custom accent switch is on.
        if (useAccent) {
            item {
                // With no stored accent, the row shows the theme's own primary accent as hex.
                val shown = accentHex.ifBlank { hexOf(theme.accentPrimary) }
                SettingsRow("Accent colour", shown, onClick = { accentDialog = true }) { Swatch(parseHex(shown)) }
            }
        }
        item { SettingsHeader("Category colours") }
        item {
            SettingsSwitchRow("Colour guide by category", "Tint programmes by their category", palette.master) { onCategoryColors(it) }
        }
        // Only buckets not flagged isExtra are listed; their keys are the enum names.
        ProgramCategory.entries.filterNot { it.isExtra }.forEach { bucket ->
            item(key = "bucket-${bucket.name}") {
                // The shown hex comes from the palette, and a tap opens the picker for that
                // bucket.
                SettingsRow(bucket.displayName, palette.hexFor(bucket), onClick = { pickerTarget = bucket }) {
                    Swatch(parseHex(palette.hexFor(bucket)))
                }
            }
        }
        item { SettingsRow("Add More Categories", "Extra buckets and custom matches", onClick = onOpenAddMoreCategories) }
        item { SettingsHeader("Display scale") }
        item { ScaleRow("Live TV list", liveScale, onLiveScale) }
        item { ScaleRow("Movies grid", moviesScale, onMoviesScale) }
    }

    // Reset stores an empty string, which this screen reads as the theme's accent, as in the row
    // above.
    if (accentDialog) {
        AccentDialog(
            currentHex = accentHex.ifBlank { hexOf(theme.accentPrimary) },
            onSave = { viewModel.setCustomAccentHex(it); accentDialog = false },
            onReset = { viewModel.setCustomAccentHex(""); accentDialog = false },
            onDismiss = { accentDialog = false },
        )
    }
    // Resetting a bucket passes null as its hex, and every action closes the picker.
    pickerTarget?.let { bucket ->
        HexPickerDialog(
            bucket = bucket,
            currentHex = palette.hexFor(bucket),
            onDismiss = { pickerTarget = null },
            onSave = { viewModel.setCategoryBucketHex(bucket, it); pickerTarget = null },
            onReset = { viewModel.setCategoryBucketHex(bucket, null); pickerTarget = null },
        )
    }
}

/** Round colour swatch with a faint outline. */
@Composable
internal fun Swatch(color: Color, modifier: Modifier = Modifier, onClick: (() -> Unit)? = null) {
    // A 28 dp circle; it is clickable only when onClick is given.
    Box(
        modifier
            .size(28.dp)
            .background(color, CircleShape)
            .border(1.dp, MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f), CircleShape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
    )
}

/** Text-scale slider from 0.5× to 1.5× (the range [com.zalvirix.android.ui.scale.WithDisplayScale] applies); stores on release. */
@Composable
private fun ScaleRow(title: String, stored: Float, onStore: (Float) -> Any?) {
    // The draft is keyed on the stored value, so a newly stored value resets it. Dragging changes
    // only the draft, and onValueChangeFinished stores it.
    var draft by remember(stored) { mutableFloatStateOf(stored) }
    // Shown as a rounded percentage: a draft of 1.2 reads "120%".
    SettingsRow(title, String.format(Locale.US, "%.0f%%", draft * 100))
    // Nine steps over 0.5 to 1.5 give eleven stops, 0.1 apart.
    Slider(
        value = draft,
        onValueChange = { draft = it },
        onValueChangeFinished = { onStore(draft) },
        valueRange = 0.5f..1.5f,
        steps = 9,
    )
}

/** The custom-accent editor; Save is enabled for a six-digit hex. */
@Composable
private fun AccentDialog(currentHex: String, onSave: (String) -> Unit, onReset: () -> Unit, onDismiss: () -> Unit) {
    // The dialog opens on the current hex without "#" and in upper case.
    var draft by rememberSaveable { mutableStateOf(currentHex.removePrefix("#").uppercase()) }
    // Valid only at exactly six hex digits. The field's filter keeps the draft to hex digits
    // already, so length is the real check.
    val valid = draft.length == 6 && draft.all { it in '0'..'9' || it in 'A'..'F' }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = AppearanceSingletons.accentDialogTitle,
        text = {
            Row {
                // The swatch previews the draft once it is valid, and the opening hex before that.
                Swatch(if (valid) parseHex(draft) else parseHex(currentHex))
                // Each edit drops a leading "#", uppercases, keeps only hex digits and cuts to
                // six. For example, "#ff88zz00" becomes "FF8800".
                OutlinedTextField(
                    value = draft,
                    onValueChange = { raw -> draft = raw.removePrefix("#").uppercase().filter { it in '0'..'9' || it in 'A'..'F' }.take(6) },
                    label = AppearanceSingletons.hexColorLabel,
                    singleLine = true,
                    keyboardOptions = aerioTextFieldKeyboardOptions(),
                )
            }
        },
        confirmButton = {
            TextButton(onClick = { onSave(draft) }, enabled = valid, content = AppearanceSingletons.saveLabel)
        },
        dismissButton = {
            Row {
                // Reset clears the custom accent through onReset, apart from Cancel, which only
                // closes.
                TextButton(onClick = onReset, content = AppearanceSingletons.resetLabel)
                TextButton(onClick = onDismiss, content = AppearanceSingletons.cancelLabel)
            }
        },
    )
}

/**
 * Each channel from 0 to 1 is scaled to 0 to 255 and truncated, so 1.0 gives "FF" and 0.5 gives
 * "7F". Alpha is dropped.
 */
private fun hexOf(color: Color): String = String.format(
    Locale.US, "%02X%02X%02X",
    (color.red * 255).toInt(), (color.green * 255).toInt(), (color.blue * 255).toInt(),
)
