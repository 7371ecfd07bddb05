package com.zalvirix.android.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Shared composable lambdas used by the network settings screen.
internal object ComposableSingletonsNetworkSettingsScreenKt {

    /**
     * Each val holds one lambda instance for the object's lifetime, so every recomposition
     * receives the same reference.
     */
    internal val lambda1889798253: @Composable () -> Unit = {
        Text(
            "Network",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
    }

    internal val lambda1553518323: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * These icons carry no text, so the content descriptions are what accessibility services
     * announce.
     */
    internal val lambda819317623: @Composable () -> Unit = {
        Icon(Icons.Filled.Remove, contentDescription = "Decrease")
    }

    internal val lambda646617824: @Composable () -> Unit = {
        Icon(Icons.Filled.Add, contentDescription = "Increase")
    }

    /**
     * The RowScope receiver matches the content slot of Material 3 buttons such as TextButton, so
     * these lambdas can be passed in directly.
     */
    internal val lambda1814022236: @Composable RowScope.() -> Unit = {
        Text("Grant", color = MaterialTheme.colorScheme.primary)
    }

    internal val lambda1367553215: @Composable RowScope.() -> Unit = {
        Text("Refresh", color = MaterialTheme.colorScheme.primary)
    }

    internal val lambda2031899400: @Composable RowScope.() -> Unit = {
        Text("Open App Settings", color = MaterialTheme.colorScheme.primary)
    }

    /**
     * The error color sets this destructive action apart from the primary-tinted actions around
     * it.
     */
    internal val lambda1727637109: @Composable RowScope.() -> Unit = {
        Text("Remove", color = MaterialTheme.colorScheme.error)
    }

    internal val lambda1478314141: @Composable RowScope.() -> Unit = {
        Text("Add network manually", color = MaterialTheme.colorScheme.primary)
    }

    internal val lambda1636011817: @Composable () -> Unit = {
        Text("Add home SSID")
    }

    internal val lambda1670704228: @Composable () -> Unit = {
        Text("SSID name")
    }

    internal val lambda2066856578: @Composable RowScope.() -> Unit = {
        Text("Add")
    }

    internal val lambda92227516: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }
}
