/*
 * Keeps the log screen's title, back arrow and refresh icon as parameterless composable lambdas,
 * created once when the object is first accessed and then reused by every caller.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/** Holder for LogViewerScreen composable-lambda singletons. */
internal object ComposableSingletonsLogViewerScreenKt {
  /**
   * Typography and color are read from MaterialTheme at composition, so the title follows the
   * enclosing theme.
   */
  val titleText: @Composable () -> Unit = {
    Text(
        text = "Log File",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleLarge,
    )
  }

  /**
   * The auto-mirrored arrow flips in right-to-left layouts, and the description gives screen
   * readers a label.
   */
  val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
        tint = MaterialTheme.colorScheme.primary,
    )
  }

  val refreshIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Refresh,
        contentDescription = "Refresh",
        tint = MaterialTheme.colorScheme.primary,
    )
  }
}
