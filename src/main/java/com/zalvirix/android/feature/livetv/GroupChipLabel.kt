package com.zalvirix.android.feature.livetv

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * `label` content for a group chip; uses a larger text style on TV.
 */
@Composable
internal fun GroupChipLabel(
    group: String,
    isTv: Boolean,
) {
    // Only the style differs between TV and touch; the text is always the group name.
    Text(
        text = group,
        style = if (isTv) MaterialTheme.typography.titleMedium else MaterialTheme.typography.labelLarge,
    )
}
