/*
 * Keeps two top-level composable lambdas, a primary-tinted back arrow and a primary-colored Edit
 * label, which a screen can pass as slot content.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val playlistDetailBackIcon: @Composable () -> Unit = {
  Icon(
    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
    contentDescription = "Back",
    tint = MaterialTheme.colorScheme.primary,
  )
}

/**
 * Declared with a RowScope receiver so it fits content slots that run inside a Row, as Material
 * button content does.
 */
internal val playlistDetailEditButtonText: @Composable RowScope.() -> Unit = {
  Text(
    "Edit",
    color = MaterialTheme.colorScheme.primary,
  )
}
