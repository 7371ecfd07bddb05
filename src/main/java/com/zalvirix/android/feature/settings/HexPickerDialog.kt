/*
 * Shows a dialog for editing one category's color as a six-digit hex value. Each recomposition
 * derives a normalized value, a validity flag and a preview color from the draft text. The swatch,
 * the status line and the Save button all read those derived values. Edits in the text field only
 * update the local draft, and the caller sees a value only through onSave, onReset or onDismiss.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.zalvirix.android.core.category.ProgramCategory
import com.zalvirix.android.core.category.parseHex
import com.zalvirix.android.ui.textfield.aerioTextFieldKeyboardOptions
import java.util.Locale

/// Per-category hex picker with a live preview swatch, a reset action
/// and a hex text field. Save is only enabled for a valid 6-digit hex
/// that differs from the current one.
@Composable
public fun HexPickerDialog(
    bucket: ProgramCategory,
    currentHex: String,
    onDismiss: () -> Unit,
    onSave: (newHex: String) -> Unit,
    onReset: () -> Unit,
) {
    // Hold the in-progress hex separately from the persisted one so
    // the user can experiment without flipping the canonical store.
    var draftHex by remember { mutableStateOf(currentHex.uppercase()) }
    // The field's sanitizer only runs on edits, so the first draft can still hold a '#' or spaces
    // from currentHex; for example "#1a2b3c" becomes draft "#1A2B3C" and then trimmed "1A2B3C".
    val trimmed = draftHex.trim().removePrefix("#").uppercase()
    // Only exactly six characters, all from HEX_CHARS, count as valid, so an empty draft or a
    // partial one such as "1A2" is invalid.
    val isValid = trimmed.length == 6 && trimmed.all { it in HEX_CHARS }
    // While the draft is invalid, the swatch falls back to currentHex, so partial input shows the
    // stored color rather than a half-parsed one.
    val previewColor: Color = if (isValid) parseHex(trimmed) else parseHex(currentHex)

    // Save goes in the confirm slot, while Reset and Cancel share the dismiss slot in one Row.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(text = "${bucket.displayName} Color")
        },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Lays out the 48dp swatch beside a column of two hint lines.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Big preview swatch — shows the user what the
                    // current draft will look like.
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(previewColor)
                            .border(
                                1.5.dp,
                                MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
                                RoundedCornerShape(8.dp),
                            ),
                    )
                    // This is a horizontal 12dp gap between the swatch and the text column.
                    Spacer(Modifier.size(12.dp))
                    // weight(1f) gives this column the width left over after the swatch and the
                    // gap.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.weight(1f),
                    ) {
                        // Shows the category's default hex for reference whatever the draft holds.
                        Text(
                            text = "Default ${bucket.defaultHex}",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        // Echoes the normalized value only when it is valid, so the user sees
                        // "1A2B3C" even if the draft began as "#1A2B3C".
                        Text(
                            text = if (isValid) "Preview $trimmed" else "Enter 6-char hex",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                // This is a vertical 12dp gap between the preview row and the text field.
                Spacer(Modifier.height(12.dp))
                // Each edit removes one leading '#', uppercases, drops any character outside
                // HEX_CHARS and keeps at most six; for example, pasting "#ff00zz11" yields
                // "FF0011", and a seventh typed digit is discarded.
                OutlinedTextField(
                    value = draftHex,
                    onValueChange = { raw ->
                        // Strip non-hex + cap length
                        val cleaned = raw
                            .removePrefix("#")
                            .uppercase()
                            .filter { it in HEX_CHARS }
                            .take(6)
                        draftHex = cleaned
                    },
                    singleLine = true,
                    label = { Text("Hex color (e.g. ${bucket.defaultHex})") },
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = aerioTextFieldKeyboardOptions(
                        keyboardType = KeyboardType.Ascii,
                        imeAction = ImeAction.Done,
                        capitalization = KeyboardCapitalization.Characters,
                    ),
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = { if (isValid) onSave(trimmed) },
                enabled = isValid && trimmed != currentHex.trim().removePrefix("#").uppercase(),
            ) { Text("Save") }
        },
        dismissButton = {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Reset calls onReset directly and never touches draftHex, which is remembered
                // without a key, so the draft keeps its text unless the caller removes or
                // recomposes the dialog afresh.
                TextButton(onClick = onReset) { Text("Reset") }
                // Cancel calls the same onDismiss as tapping outside the dialog, so the draft is
                // dropped without reaching onSave.
                TextButton(onClick = onDismiss) { Text("Cancel") }
            }
        },
        containerColor = MaterialTheme.colorScheme.surface,
        titleContentColor = MaterialTheme.colorScheme.onBackground,
        textContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

// Uppercase hex digits accepted by the validator and the input sanitizer.
private val HEX_CHARS: Set<Char> = ('0'..'9').plus('A'..'F').toSet()
