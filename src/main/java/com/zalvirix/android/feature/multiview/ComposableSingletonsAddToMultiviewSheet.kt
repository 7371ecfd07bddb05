/*
 * Holds fixed composable lambdas for a sheet's Done button, its search field's placeholder,
 * leading icon and clear icon, and two list section headers. Each lambda is built once, when the
 * object first loads, and is reused wherever it is passed.
 */
package com.zalvirix.android.feature.multiview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object ComposableSingletonsAddToMultiviewSheet {
    val doneButtonContent: @Composable RowScope.() -> Unit = {
        Text("Done", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
    }

    val searchPlaceholder: @Composable () -> Unit = {
        Text("Search channels")
    }

    /**
     * A null content description marks this icon as decorative, so accessibility services skip it.
     */
    val searchLeadingIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Search, contentDescription = null)
    }

    val clearSearchIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, contentDescription = "Clear search")
    }

    /**
     * The LazyItemScope receiver means these headers can only be used as lazy list item content.
     */
    val recentHeader: @Composable LazyItemScope.() -> Unit = {
        SectionHeader("Recent")
    }

    val allChannelsHeader: @Composable LazyItemScope.() -> Unit = {
        SectionHeader("All Channels")
    }
}
