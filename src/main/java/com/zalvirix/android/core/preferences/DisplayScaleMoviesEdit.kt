/*
 * Stores the Movies display scale, widening the Float to Double to match the key's type; for
 * example, 1.25f is stored as 1.25.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class DisplayScaleMoviesEdit(
    private val value: Float,
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        mutablePreferences[AppPreferences.KEY_DISPLAY_SCALE_MOVIES] = value.toDouble()
    }
}
