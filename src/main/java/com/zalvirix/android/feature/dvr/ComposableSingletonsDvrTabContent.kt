/*
 * Holds the fixed, parameter-free pieces of the recordings tab as composable lambdas stored in one
 * object. These pieces are the title, the empty-list message, the titles and buttons of the
 * single-delete and clear-all dialogs, and the text and icon slots of a recording's menu. Callers
 * pass these stored instances into slot parameters instead of building new lambdas inline. Colors
 * and typography are read from MaterialTheme only when a lambda runs, so they follow whichever
 * theme wraps the caller.
 */
package com.zalvirix.android.feature.dvr

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCut
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material.icons.outlined.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Each val is initialized once, on first access to the object, so every caller receives the same
 * lambda instance and a slot parameter sees an unchanged value on each recomposition.
 */
internal object `ComposableSingletons$DvrTabContentKt` {
    internal val recordingsTitle: @Composable () -> Unit = 
        @Composable {
            Text(text = "My Recordings", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        }

    /**
     * The RowScope receiver matches the content lambda that Material3 buttons take, so this can be
     * passed straight in as a button's content; the error color marks the action as destructive.
     */
    internal val clearAllLabel: @Composable RowScope.() -> Unit = 
        @Composable {
            Text(text = "Clear All", color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Medium)
        }

    /**
     * The LazyItemScope receiver lets this be handed directly to a lazy list's item builder, for
     * example as the only item when there are no recordings.
     */
    internal val emptyRecordingsItem: @Composable LazyItemScope.() -> Unit = 
        @Composable {
            EmptyState("Nothing here yet", "Schedule a recording from the TV guide or hit Record from Now in the player.")
        }

    /**
     * This title pairs with the Delete and Cancel labels below in the single-recording
     * confirmation dialog.
     */
    internal val deleteDialogTitle: @Composable () -> Unit = 
        @Composable {
            Text(text = "Delete recording?")
        }

    internal val deleteConfirmLabel: @Composable RowScope.() -> Unit = 
        @Composable {
            Text(text = "Delete", color = MaterialTheme.colorScheme.error)
        }

    internal val deleteCancelLabel: @Composable RowScope.() -> Unit = 
        @Composable {
            Text(text = "Cancel")
        }

    /**
     * This title pairs with the Delete All and Cancel labels below in the clear-all confirmation
     * dialog.
     */
    internal val clearAllDialogTitle: @Composable () -> Unit = 
        @Composable {
            Text(text = "Clear all completed?")
        }

    internal val clearAllConfirmLabel: @Composable RowScope.() -> Unit = 
        @Composable {
            Text(text = "Delete All", color = MaterialTheme.colorScheme.error)
        }

    internal val clearAllCancelLabel: @Composable RowScope.() -> Unit = 
        @Composable {
            Text(text = "Cancel")
        }

    internal val playMenuText: @Composable () -> Unit = 
        @Composable {
            Text(text = "Play")
        }

    internal val playMenuIcon: @Composable () -> Unit = 
        @Composable {
            // A null contentDescription makes the icon decorative, so accessibility services
            // announce only the paired text label.
            Icon(imageVector = Icons.Outlined.PlayArrow, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        }

    internal val saveToDeviceMenuText: @Composable () -> Unit = 
        @Composable {
            Text(text = "Save to Device")
        }

    internal val saveToDeviceMenuIcon: @Composable () -> Unit = 
        @Composable {
            Icon(imageVector = Icons.Outlined.Download, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        }

    internal val removeCommercialsMenuText: @Composable () -> Unit = 
        @Composable {
            Text(text = "Remove Commercials")
        }

    internal val removeCommercialsMenuIcon: @Composable () -> Unit = 
        @Composable {
            Icon(imageVector = Icons.Outlined.ContentCut, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        }

    internal val watchLiveMenuText: @Composable () -> Unit = 
        @Composable {
            Text(text = "Watch Live")
        }

    internal val watchLiveMenuIcon: @Composable () -> Unit = 
        @Composable {
            // This uses the same PlayArrow icon as Play, so only the text label tells the two menu
            // entries apart.
            Icon(imageVector = Icons.Outlined.PlayArrow, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        }

    internal val stopRecordingMenuText: @Composable () -> Unit = 
        @Composable {
            Text(text = "Stop Recording")
        }

    internal val stopRecordingMenuIcon: @Composable () -> Unit = 
        @Composable {
            Icon(imageVector = Icons.Outlined.Stop, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        }

    internal val editMenuText: @Composable () -> Unit = 
        @Composable {
            Text(text = "Edit")
        }

    internal val editMenuIcon: @Composable () -> Unit = 
        @Composable {
            Icon(imageVector = Icons.Outlined.Edit, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        }

    internal val deleteMenuIcon: @Composable () -> Unit = 
        @Composable {
            // The error tint gives the delete icon the same red as the Delete and Delete All
            // buttons, unlike the primary tint on the other menu icons.
            Icon(imageVector = Icons.Outlined.Delete, contentDescription = null, tint = MaterialTheme.colorScheme.error)
        }
}
