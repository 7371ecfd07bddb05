/*
 * Provides the Multiview screen's bold title and primary-tinted back arrow as parameterless
 * composable lambdas, each stored once in the object and reused wherever passed.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/** Holder for MultiviewSettingsScreen composable-lambda singletons. */
internal object ComposableSingletonsMultiviewSettingsScreenKt {
  /**
   * Weight and typography are resolved from the enclosing MaterialTheme each time the lambda
   * composes.
   */
  val titleText: @Composable () -> Unit = {
    Text(
        text = "Multiview",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleLarge,
    )
  }

  val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
        tint = MaterialTheme.colorScheme.primary,
    )
  }
}
