/*
 * Shows the release notes as a modal bottom sheet: a heading, a scrollable list of titled entries,
 * and a full-width button. Swiping the sheet away and pressing the button both call the same
 * onDismiss, and the sheet never dismisses itself, so the caller must stop composing it once
 * onDismiss runs.
 */
package com.zalvirix.android.feature.whatsnew

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Release notes for the current version. Dismissing the sheet, by "Got it" or
 * by swiping it away, calls [onDismiss], which records the version as seen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WhatsNewSheet(
    onDismiss: () -> Unit,
    items: List<WhatsNewItem> = WhatsNewContent.CURRENT,
) {
    // onDismissRequest fires on swipe-down, a scrim tap or Back; the caller decides whether the
    // sheet really leaves.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        // Bottom padding keeps the button clear of the sheet's lower edge.
        Column(modifier = Modifier.padding(horizontal = 24.dp).padding(bottom = 24.dp)) {
            Text(
                text = "What's New",
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.SemiBold,
            )
            // weight with fill = false lets the list shrink, and scroll, when the entries are
            // taller than the sheet allows, which keeps the button on screen; a short list still
            // takes only its own height.
            LazyColumn(
                modifier = Modifier.weight(1f, fill = false).padding(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Entries have no key, so each is identified by its position in the list.
                items(items) { item ->
                    Column {
                        // The title uses the primary colour so it stands apart from the muted
                        // description under it.
                        Text(
                            text = item.title,
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        Text(
                            text = item.description,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium,
                            modifier = Modifier.padding(top = 4.dp),
                        )
                    }
                }
            }
            // Uses the same callback as the sheet's dismiss request, so a tap and a swipe end the
            // same way.
            Button(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                content = `ComposableSingletons$WhatsNewSheetKt`.gotItLabel,
            )
        }
    }
}
