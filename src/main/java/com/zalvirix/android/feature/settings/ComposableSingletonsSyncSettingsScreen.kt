/*
 * Holds fixed pieces of the sync settings UI as composable lambda values: a title, a back icon, a
 * signed-out list item, two icon-and-text labels, a not-set-up title and message, and an
 * acknowledgement label. Each lambda is built once with the object. The receiver type of each
 * lambda (none, LazyItemScope or RowScope) decides which kind of content parameter it can fill.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Cached composable lambdas used by the sync settings screen, so they
 * aren't re-allocated on every recomposition.
 */
object `ComposableSingletons$SyncSettingsScreenKt` {
    internal val titleText: @Composable () -> Unit = {
        Text(
            text = "Sync",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The tint is read from the theme during composition, so it follows the current color scheme.
     * The "Back" description gives the icon an accessibility label.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * Because the receiver is LazyItemScope, this can only run as a lazy list item's content. It
     * only delegates to SignedOutWelcomeBanner.
     */
    internal val signedOutBannerItem: @Composable LazyItemScope.() -> Unit = {
        SignedOutWelcomeBanner()
    }

    /**
     * The icon has a null description because the Text beside it already labels the row. The 8.dp
     * spacer keeps the icon and text apart.
     */
    internal val syncNowLabel: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.Sync,
            contentDescription = null
        )
        Spacer(Modifier.size(8.dp))
        Text("Sync Now")
    }

    /**
     * The icon and the text both take the theme's error color, so the whole label shows in that
     * one color.
     */
    internal val clearDriveDataLabel: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.CloudOff,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.error
        )
        Spacer(Modifier.size(8.dp))
        Text(
            text = "Clear Drive Data",
            color = MaterialTheme.colorScheme.error
        )
    }

    internal val notConfiguredTitle: @Composable () -> Unit = {
        Text("Drive Sync isn't set up yet")
    }

    /**
     * The \n\n inside the single string splits the message into two paragraphs.
     */
    internal val notConfiguredText: @Composable () -> Unit = {
        Text("This ZalviRix build doesn't have a Google Cloud OAuth Web Client ID baked in, so the Sign in with Google sheet can't load.\n\nTo enable Drive Sync on your own build, create an OAuth Web Client ID in Google Cloud Console, register the signing-cert SHA-1 of this APK as an Android Client in the same project, then add the line GOOGLE_DRIVE_WEB_CLIENT_ID=<your-id> to local.properties before rebuilding.")
    }

    /**
     * Uses a RowScope receiver, like the other labels, so it can fill a row-shaped content
     * parameter.
     */
    internal val gotItLabel: @Composable RowScope.() -> Unit = {
        Text("Got it")
    }
}
