/*
 * Provides a primary-colored "Skip for now" text as a composable lambda with a RowScope receiver,
 * so it can only be invoked where a RowScope is available.
 */
package com.zalvirix.android.feature.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val skipForNowLabel: @Composable RowScope.() -> Unit = {
  Text(text = "Skip for now", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodyMedium,)
}
