/*
 * Draws a full-screen placeholder with a tab label and a hint caption stacked in the center.
 */
package com.zalvirix.android.feature.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Placeholder body: centered tab label + small caption hint.
 */
@Composable
fun PlaceholderScreen(
    tabLabel: String,
    hint: String,
) {
    // Fills the available space and centers both texts vertically and horizontally. The 24dp
    // padding keeps long hints away from the screen edges.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The label uses the primary colour in a semi-bold headline style, so it reads as the main
        // line.
        Text(
            text = tabLabel,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.headlineMedium,
        )
        // The hint is muted with onSurfaceVariant and set 12dp below the label.
        Text(
            text = hint,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(top = 12.dp),
        )
    }
}
