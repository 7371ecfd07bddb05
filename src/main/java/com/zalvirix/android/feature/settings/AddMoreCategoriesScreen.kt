/*
 * Edits the extra category buckets and the user's custom match entries, reading everything from
 * the category palette flow of SettingsViewModel. A bucket's swatch sets pickerTarget, which shows
 * HexPickerDialog. The add button or a custom row sets editingCustom, which shows
 * CustomEntryEditor. Custom edits are never written one at a time: each save or delete builds the
 * whole next list and hands it to setCustomCategories.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvirix.android.core.category.CategoryPaletteState
import com.zalvirix.android.core.category.CustomCategoryEntry
import com.zalvirix.android.core.category.ProgramCategory
import com.zalvirix.android.core.category.parseHex
import com.zalvirix.android.ui.textfield.aerioTextFieldKeyboardOptions
import java.util.UUID
import com.zalvirix.android.feature.settings.AddMoreCategoriesScreenSingletons as S

/**
 * Add More Categories: the extra [ProgramCategory] buckets (toggle and colour) and the user's
 * custom substring matches with their colours.
 */
@Composable
fun AddMoreCategoriesScreen(onBack: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    val palette = viewModel.categoryPalette.collectAsStateWithLifecycle(initialValue = CategoryPaletteState())
    // Kept with rememberSaveable, so an open bucket picker survives recreation.
    val pickerTarget = rememberSaveable { mutableStateOf<ProgramCategory?>(null) }
    // Plain remember, so an open custom editor is dropped on recreation.
    val editingCustom = remember { mutableStateOf<CustomCategoryEntry?>(null) }
    // Only buckets flagged isExtra appear here; the rest are edited on the Appearance screen.
    val extraBuckets = remember { ProgramCategory.entries.filter { it.isExtra } }
    val custom = palette.value.custom
    val bucketContent = remember(viewModel, palette) { BucketItemContent(extraBuckets, viewModel, palette, pickerTarget) }
    // Rebuilt whenever the custom list changes, so rows index into the current list.
    val customContent = remember(custom, viewModel, palette) { CustomItemContent(custom, viewModel, palette, editingCustom) }
    // A new entry gets a random UUID and blank match and hex. It is not stored until Save, where
    // its unknown id makes onSave append it.
    val addCustom = { editingCustom.value = CustomCategoryEntry(UUID.randomUUID().toString(), "", "") }

    SettingsSubScreen(title = S.titleText, onBack = onBack, navigationIcon = S.backIcon) {
        item(content = S.extraBucketsItem)
        // Bucket keys are enum names, and custom keys are prefixed "custom:", so the two groups
        // cannot share a key in the lazy list.
        items(
            count = extraBuckets.size,
            key = BucketKeyMapper({ (it as ProgramCategory).name }, extraBuckets),
            contentType = BucketContentTypeMapper(NullBucketMapper, extraBuckets),
        ) { index -> with(bucketContent) { invoke(index) } }
        item(content = S.spacerItem)
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) { SettingsHeader("Custom categories") }
                IconButton(onClick = addCustom, content = S.addIcon)
            }
        }
        // An empty custom list shows a hint row instead of items.
        if (custom.isEmpty()) {
            item(content = S.emptyCategoriesHint)
        } else {
            items(
                count = custom.size,
                key = CustomKeyMapper({ "custom:" + (it as CustomCategoryEntry).id }, custom),
                contentType = CustomContentTypeMapper(NullCustomMapper, custom),
            ) { index -> with(customContent) { invoke(index) } }
        }
    }

    // Reset passes null as the bucket's hex, and every action closes the picker.
    pickerTarget.value?.let { bucket ->
        HexPickerDialog(
            bucket = bucket,
            currentHex = palette.value.hexFor(bucket),
            onDismiss = { pickerTarget.value = null },
            onSave = { viewModel.setCategoryBucketHex(bucket, it); pickerTarget.value = null },
            onReset = { viewModel.setCategoryBucketHex(bucket, null); pickerTarget.value = null },
        )
    }
    // Save replaces the entry with the same id in place, keeping list order, or appends it. For
    // example, editing b in [a, b] gives [a, b'], and saving a new c gives [a, b, c]. Delete
    // filters by id, so deleting a never-saved entry leaves the list unchanged.
    editingCustom.value?.let { entry ->
        CustomEntryEditor(
            entry = entry,
            onSave = { edited ->
                val list = palette.value.custom
                val next = if (list.any { it.id == edited.id }) list.map { if (it.id == edited.id) edited else it } else list + edited
                viewModel.setCustomCategories(next)
                editingCustom.value = null
            },
            onDelete = {
                viewModel.setCustomCategories(palette.value.custom.filter { it.id != entry.id })
                editingCustom.value = null
            },
            onDismiss = { editingCustom.value = null },
        )
    }
}

/** One extra bucket: name, on/off switch and a swatch that opens its colour picker. */
@Composable
fun AdditionalBucketRow(bucket: ProgramCategory, enabled: Boolean, hex: String, onToggle: (Boolean) -> Unit, onPickColor: () -> Unit) {
    // The stored hex is shown as the row's secondary text.
    SettingsRow(bucket.displayName, hex) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // Tapping the swatch opens the picker; the switch only toggles the bucket.
            Swatch(parseHex(hex), onClick = onPickColor)
            Switch(checked = enabled, onCheckedChange = onToggle)
        }
    }
}

/** One custom match: its text and colour, tap to edit, trash to delete. */
@Composable
fun CustomEntryRow(entry: CustomCategoryEntry, onEdit: () -> Unit, onDelete: () -> Unit) {
    // A blank match is labelled "(empty)"; tapping anywhere on the row opens the editor.
    SettingsRow(entry.match.ifBlank { "(empty)" }, entry.hex, onClick = onEdit) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // No onClick is given here, so this swatch is not tappable.
            Swatch(parseHex(entry.hex))
            IconButton(onClick = onDelete, content = S.deleteIcon)
        }
    }
}

/** Editor of a custom match; Save needs a match text and a six-digit hex. */
@Composable
private fun CustomEntryEditor(entry: CustomCategoryEntry, onSave: (CustomCategoryEntry) -> Unit, onDelete: () -> Unit, onDismiss: () -> Unit) {
    // Both fields are keyed by the entry's id, so opening another entry resets them.
    var match by rememberSaveable(entry.id) { mutableStateOf(entry.match) }
    var hex by rememberSaveable(entry.id) { mutableStateOf(entry.hex) }
    // Normalised before checking: " #ff8800 " becomes "FF8800".
    val cleanHex = hex.trim().removePrefix("#").uppercase()
    // Save needs a non-blank match and exactly six hex digits after normalising. A lowercase
    // "#abc123" passes; "12345" and "GG0000" do not.
    val valid = match.isNotBlank() && cleanHex.length == 6 && cleanHex.all { it in '0'..'9' || it in 'A'..'F' }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Custom category", Modifier.weight(1f))
                IconButton(onClick = onDelete, content = S.deleteIcon)
            }
        },
        text = {
            Column {
                OutlinedTextField(match, { match = it }, label = S.matchHint, singleLine = true,
                    modifier = Modifier.fillMaxWidth(), keyboardOptions = aerioTextFieldKeyboardOptions())
                // Input is capped at seven characters, room for "#" plus six digits.
                OutlinedTextField(hex, { hex = it.take(7) }, label = S.hexColorLabel, singleLine = true,
                    modifier = Modifier.fillMaxWidth(), keyboardOptions = aerioTextFieldKeyboardOptions())
            }
        },
        confirmButton = {
            TextButton(onClick = { onSave(entry.copy(match = match.trim(), hex = cleanHex)) }, enabled = valid, content = S.saveLabel)
        },
        dismissButton = { TextButton(onClick = onDismiss, content = S.cancelLabel) },
    )
}
