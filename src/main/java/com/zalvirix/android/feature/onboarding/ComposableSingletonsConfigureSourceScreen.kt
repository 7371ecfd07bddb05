/*
 * Holds two composable lambdas, a bold "Configure" title and a primary-tinted back arrow, for use
 * as ready-made slot content.
 */
package com.zalvirix.android.feature.onboarding

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Theme values are resolved during composition, so the title's style follows whichever
 * MaterialTheme encloses the caller.
 */
internal val configureTitle: @Composable () -> Unit = {
  Text(text = "Configure", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge,)
}

internal val configureSourceBackIcon: @Composable () -> Unit = {
  Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = MaterialTheme.colorScheme.primary,)
}
