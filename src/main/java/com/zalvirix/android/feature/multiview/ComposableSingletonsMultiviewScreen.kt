/*
 * Holds one fixed composable lambda, a white close icon labelled for accessibility, that the
 * multiview screen can reuse as its exit control.
 */
package com.zalvirix.android.feature.multiview

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object ComposableSingletonsMultiviewScreen {
    val exitIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, contentDescription = "Exit multiview", tint = Color.White)
    }
}
