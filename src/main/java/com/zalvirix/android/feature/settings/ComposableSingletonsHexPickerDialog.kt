/*
 * Holds the Save, Reset and Cancel labels as shared composable lambdas, each showing one fixed
 * Text.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Holder for HexPickerDialog composable-lambda singletons. */
internal object ComposableSingletonsHexPickerDialogKt {
  /**
   * The RowScope receiver matches the content slot type of Material3 buttons, so these lambdas can
   * be passed straight in.
   */
  val saveLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Save",
    )
  }

  val resetLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Reset",
    )
  }

  val cancelLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Cancel",
    )
  }
}
