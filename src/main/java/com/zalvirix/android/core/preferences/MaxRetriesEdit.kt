/*
 * Sets the max retries preference to the given integer, replacing any previous value, with no
 * bounds applied.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class MaxRetriesEdit(private val value: Int) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        mutablePreferences[AppPreferences.KEY_MAX_RETRIES] = value
    }
}
