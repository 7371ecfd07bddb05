/*
 * Saves the guide scale after clamping it between GUIDE_SCALE_MIN and GUIDE_SCALE_MAX, then
 * widening it to Double for its key.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class GuideScaleEdit(private val value: Float) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        mutablePreferences[AppPreferences.KEY_GUIDE_SCALE] = value.coerceIn(GUIDE_SCALE_MIN, GUIDE_SCALE_MAX).toDouble()
    }
}
