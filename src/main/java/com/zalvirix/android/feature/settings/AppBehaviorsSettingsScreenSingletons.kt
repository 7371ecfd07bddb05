/*
 * Keeps the top bar's title and back icon for the app-behaviours settings screen as fixed
 * composable lambdas on one object, so each caller receives the same instance.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/** Shared composable-lambda instances for [AppBehaviorsSettingsScreen]:
 *  the top bar's title text and back icon. */
internal object AppBehaviorsSettingsScreenSingletons {
    val titleText: @Composable () -> Unit = {
        Text(
            text = "App Behaviors",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge,
        )
    }
    /**
     * Both the icon and the title read MaterialTheme when drawn, not when the object is created.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.primary,
        )
    }
}
