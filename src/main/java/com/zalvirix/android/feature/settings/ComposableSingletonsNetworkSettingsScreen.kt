/*
 * Holds the fixed text and icon content for a network settings screen as composable lambdas stored
 * once in an object, so every caller gets the same instance rather than a new lambda. Lambdas
 * without a receiver suit title, icon and dialog slots, while those with a RowScope receiver fit
 * row-style content slots.
 */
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

    internal val titleText: @Composable () -> Unit = {
        Text(
            "Network",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
    }

    /**
     * The tint reads the primary colour of whichever MaterialTheme is in effect where the icon is
     * placed.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * The content description gives accessibility services a spoken label for this icon-only
     * control.
     */
    internal val decreaseIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Remove, contentDescription = "Decrease")
    }

    internal val increaseIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Add, contentDescription = "Increase")
    }

    /**
     * The RowScope receiver lets this be passed to slots typed RowScope.() -> Unit, such as
     * Material 3 button content.
     */
    internal val grantLabel: @Composable RowScope.() -> Unit = {
        Text("Grant", color = MaterialTheme.colorScheme.primary)
    }

    internal val refreshLabel: @Composable RowScope.() -> Unit = {
        Text("Refresh", color = MaterialTheme.colorScheme.primary)
    }

    internal val openAppSettingsLabel: @Composable RowScope.() -> Unit = {
        Text("Open App Settings", color = MaterialTheme.colorScheme.primary)
    }

    /**
     * Uses the theme's error colour instead of primary, which sets the removal action apart from
     * the other labels.
     */
    internal val removeLabel: @Composable RowScope.() -> Unit = {
        Text("Remove", color = MaterialTheme.colorScheme.error)
    }

    internal val addNetworkLabel: @Composable RowScope.() -> Unit = {
        Text("Add network manually", color = MaterialTheme.colorScheme.primary)
    }

    internal val addSsidDialogTitle: @Composable () -> Unit = {
        Text("Add home SSID")
    }

    internal val ssidNameLabel: @Composable () -> Unit = {
        Text("SSID name")
    }

    /**
     * Add and Cancel use the default text colour, unlike the primary-tinted labels above.
     */
    internal val addLabel: @Composable RowScope.() -> Unit = {
        Text("Add")
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }
}
