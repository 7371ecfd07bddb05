package com.zalvirix.android.feature.livetv

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import com.zalvirix.android.ui.adaptive.rememberViewport

/**
 * The two ways the Live TV tab shows channels: a plain channel list or the time-grid guide.
 */
enum class LiveTVViewMode { List, Guide }

/**
 * What the device allows for the Live TV tab: TV always shows the guide; touch devices can
 * toggle, starting from the list on compact screens and from the guide on wider ones.
 */
data class LiveTvFormFactor(
    val isTv: Boolean,
    val supportsToggle: Boolean,
    val defaultMode: LiveTVViewMode,
)

/** Reads the form factor from the current configuration. */
@Composable
fun rememberLiveTvFormFactor(): LiveTvFormFactor {
    val isTv = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_TYPE_MASK) ==
        Configuration.UI_MODE_TYPE_TELEVISION
    val compact = rememberViewport().isCompact
    return remember(isTv, compact) {
        LiveTvFormFactor(
            isTv = isTv,
            supportsToggle = !isTv,
            defaultMode = if (isTv || !compact) LiveTVViewMode.Guide else LiveTVViewMode.List,
        )
    }
}
