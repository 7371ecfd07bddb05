/*
 * Writes the chosen default tab string to DataStore as given; unlike the hex edits, a blank value
 * is stored rather than removed.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class DefaultTabEdit(
    private val value: String,
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        mutablePreferences[AppPreferences.KEY_DEFAULT_TAB] = value
    }
}
