/*
 * Supplies fixed Compose content for the DVR settings screen: a bold title, a back arrow and two
 * folder button labels. Each lambda is built once with the object and reused wherever it is
 * passed.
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

object `ComposableSingletons$DvrSettingsScreenKt` {
    internal val titleText: @Composable () -> Unit =
        { Text(text = "DVR Settings", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge) }
    internal val backIcon: @Composable () -> Unit =
        { Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = MaterialTheme.colorScheme.primary) }
    /**
     * Both folder labels take their color from MaterialTheme when composed: primary here, and the
     * theme's error color for the reset label below.
     */
    internal val chooseFolderLabel: @Composable RowScope.() -> Unit =
        { Text(text = "Choose Folder", color = MaterialTheme.colorScheme.primary) }
    internal val resetFolderLabel: @Composable RowScope.() -> Unit =
        { Text(text = "Reset to Default", color = MaterialTheme.colorScheme.error) }
}
