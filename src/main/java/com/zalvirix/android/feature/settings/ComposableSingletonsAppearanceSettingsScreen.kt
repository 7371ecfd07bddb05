/*
 * Supplies fixed Compose content for the appearance settings screen: a bold title, a back arrow,
 * Save, Reset and Cancel labels, and the custom accent dialog's title and hex field label. Each
 * lambda is built once with the object and reused wherever it is passed.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

object `ComposableSingletons$AppearanceSettingsScreenKt` {
    internal val titleText: @Composable () -> Unit =
        { Text(text = "Appearance", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge) }
    /**
     * The tint is read from MaterialTheme at composition, so it follows the active theme.
     */
    internal val backIcon: @Composable () -> Unit =
        { Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = MaterialTheme.colorScheme.primary) }
    /**
     * The RowScope receiver fits the content slot of Material 3 buttons.
     */
    internal val saveLabel: @Composable RowScope.() -> Unit = { Text(text = "Save") }
    internal val resetLabel: @Composable RowScope.() -> Unit = { Text(text = "Reset") }
    internal val cancelLabel: @Composable RowScope.() -> Unit = { Text(text = "Cancel") }
    internal val accentDialogTitle: @Composable () -> Unit = { Text(text = "Custom Accent") }
    internal val hexColorLabel: @Composable () -> Unit = { Text(text = "Hex color (e.g. 1AC4D8)") }
}
