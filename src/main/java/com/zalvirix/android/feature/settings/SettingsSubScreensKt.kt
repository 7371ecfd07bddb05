/*
 * Holds the back-arrow icon for settings sub-screens as a stored composable value.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * AutoMirrored flips the arrow in right-to-left layouts, and "Back" gives screen readers a spoken
 * label.
 */
@Suppress("ktlint:standard:function-naming")
internal val backIcon: @Composable () -> Unit = {
  Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
}
