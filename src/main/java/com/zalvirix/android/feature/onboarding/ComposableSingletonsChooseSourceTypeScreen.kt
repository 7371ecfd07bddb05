/*
 * Defines two parameterless composable lambdas, a bold large title and a back-arrow icon. Each
 * reads its typography or color from the enclosing MaterialTheme when it is invoked.
 */
package com.zalvirix.android.feature.onboarding

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal val addPlaylistTitle: @Composable () -> Unit = {
  Text(text = "Add Playlist", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge,)
}

/**
 * The AutoMirrored arrow flips in right-to-left layouts, and "Back" is the label accessibility
 * services read out.
 */
internal val chooseSourceTypeBackIcon: @Composable () -> Unit = {
  Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = MaterialTheme.colorScheme.primary,)
}
