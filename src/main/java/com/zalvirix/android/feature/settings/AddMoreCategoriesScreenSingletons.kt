/*
 * Supplies fixed pieces of UI for a custom-category settings screen as composable lambdas on one
 * object, so each is built once on first access and every caller gets the same reference. The
 * receiver type of each lambda decides where it fits: plain ones go into icon, title or label
 * slots, LazyItemScope ones serve as item bodies in a lazy list, and RowScope ones serve as button
 * content. Colours and text styles come from MaterialTheme when the lambda runs, so they follow
 * whatever theme surrounds the call site.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Shared composable-lambda instances for the slot parameters of
 * [AddMoreCategoriesScreen]. None of them capture state, so a single
 * instance of each is reused across recompositions. */
internal object AddMoreCategoriesScreenSingletons {
    val titleText: @Composable () -> Unit = {
        Text(
            "Add More Categories",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge,
        )
    }
    val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.primary,
        )
    }
    /**
     * Heading and explanation for the extra-bucket section, emitted as one list item with no
     * layout of its own around the two texts.
     */
    val extraBucketsItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Extra buckets",
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelMedium,
        )
        Text(
            "Toggle a bucket on to colour matching programmes. Tap the swatch to override its hex.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
    val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(12.dp))
    }
    val addIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Add,
            contentDescription = "Add custom category",
            tint = MaterialTheme.colorScheme.primary,
        )
    }
    /**
     * The hint tells the user to tap + above, which pairs with addIcon; keep the two in step if
     * either changes.
     */
    val emptyCategoriesHint: @Composable LazyItemScope.() -> Unit = {
        Text(
            "No custom categories yet. Tap + above to add one.",
            modifier = Modifier.padding(vertical = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
    /**
     * The error colour sets deletion apart from the primary-tinted icons.
     */
    val deleteIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Delete,
            contentDescription = "Delete",
            tint = MaterialTheme.colorScheme.error,
        )
    }

    val matchHint: @Composable () -> Unit = { Text("Match (substring, case-insensitive)") }
    val hexColorLabel: @Composable () -> Unit = { Text("Hex color") }
    /**
     * The RowScope receiver matches the content parameter of Material3 buttons.
     */
    val saveLabel: @Composable RowScope.() -> Unit = { Text("Save") }
    val cancelLabel: @Composable RowScope.() -> Unit = { Text("Cancel") }
}
