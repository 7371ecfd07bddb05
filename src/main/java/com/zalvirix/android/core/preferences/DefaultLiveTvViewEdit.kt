/*
 * Writes the default Live TV view string to DataStore exactly as given, with no blank check or
 * normalizing, replacing whatever was stored.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class DefaultLiveTvViewEdit(
    private val value: String,
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        mutablePreferences[AppPreferences.KEY_DEFAULT_LIVE_TV_VIEW] = value
    }
}
