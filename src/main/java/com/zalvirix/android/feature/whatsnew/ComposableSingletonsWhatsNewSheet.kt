package com.zalvirix.android.feature.whatsnew

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Stable lambda instances for [WhatsNewSheet], hoisted here so their instance stays
 * stable across recompositions.
 */
internal object `ComposableSingletons$WhatsNewSheetKt` {
    /**
     * Label content for the sheet's dismiss control; the RowScope receiver means the slot lays its
     * children out in a row.
     */
    internal val gotItLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text("Got it")
        }
}
