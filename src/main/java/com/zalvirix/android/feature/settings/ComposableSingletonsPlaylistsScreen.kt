/*
 * Defines top-level composable lambdas for slot content: texts and primary-tinted icons, some with
 * a RowScope receiver for button bodies. Being top-level values, each is created once, so every
 * use passes the same lambda instance.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal val playlistsTitle: @Composable () -> Unit = {
  Text(
    text = "Playlists",
    fontWeight = FontWeight.Bold,
    style = MaterialTheme.typography.titleLarge,
  )
}

internal val playlistsBackIcon: @Composable () -> Unit = {
  Icon(
    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
    contentDescription = "Back",
    tint = MaterialTheme.colorScheme.primary,
  )
}

internal val playlistsAddIcon: @Composable () -> Unit = {
  Icon(
    imageVector = Icons.Filled.Add,
    contentDescription = "Add playlist",
    tint = MaterialTheme.colorScheme.primary,
  )
}

/**
 * Uses the theme's error color, which sets Delete apart from the default-colored Cancel label
 * below.
 */
internal val playlistsDeleteButtonText: @Composable RowScope.() -> Unit = {
  Text(
    "Delete",
    color = MaterialTheme.colorScheme.error,
  )
}

internal val playlistsCancelButtonText: @Composable RowScope.() -> Unit = {
  Text("Cancel")
}

/**
 * Takes no RowScope receiver, so it fits plain composable slots such as a dialog title.
 */
internal val playlistsDeleteDialogTitle: @Composable () -> Unit = {
  Text("Delete playlist?")
}
