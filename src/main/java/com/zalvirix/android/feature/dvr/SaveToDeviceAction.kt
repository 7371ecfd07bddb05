package com.zalvirix.android.feature.dvr

import android.content.Context
import android.widget.Toast

/**
 * Click handler that only shows a short toast; no recording or save logic runs.
 */
internal class SaveToDeviceAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, "Save to Device lands in the next phase.", Toast.LENGTH_SHORT).show()
    }
}
