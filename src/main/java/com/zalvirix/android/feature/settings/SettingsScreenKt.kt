/*
 * Holds the settings UI's fixed text and icon pieces as composable lambda values, so callers can
 * hand them straight to Material 3 slot parameters. Each piece reads its color or typography from
 * MaterialTheme when composed, so it follows the current theme. Destructive items use the error
 * color and edit uses primary. The values share no state and need no call order.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Suppress("ktlint:standard:function-naming")
internal val settingsTitle: @Composable () -> Unit = {
  Text("Settings", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
}

/**
 * The RowScope receiver matches a Material 3 button's content slot, so this value can be passed as
 * button content; deleteLabel draws the same text without that receiver.
 */
@Suppress("ktlint:standard:function-naming")
internal val deleteButtonLabel: @Composable (RowScope.() -> Unit) = {
  Text("Delete", color = MaterialTheme.colorScheme.error)
}

@Suppress("ktlint:standard:function-naming")
internal val cancelButtonLabel: @Composable (RowScope.() -> Unit) = {
  Text("Cancel")
}

@Suppress("ktlint:standard:function-naming")
internal val deleteConfirmationText: @Composable () -> Unit = {
  Text("Delete playlist?")
}

@Suppress("ktlint:standard:function-naming")
internal val editButtonLabel: @Composable () -> Unit = {
  Text("Edit")
}

/**
 * With a null contentDescription, screen readers skip this icon, so a nearby label must say what
 * the action is.
 */
@Suppress("ktlint:standard:function-naming")
internal val editIcon: @Composable () -> Unit = {
  Icon(Icons.Filled.Edit, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
}

@Suppress("ktlint:standard:function-naming")
internal val deleteLabel: @Composable () -> Unit = {
  Text("Delete", color = MaterialTheme.colorScheme.error)
}

@Suppress("ktlint:standard:function-naming")
internal val deleteIcon: @Composable () -> Unit = {
  Icon(Icons.Filled.Delete, contentDescription = null, tint = MaterialTheme.colorScheme.error)
}
