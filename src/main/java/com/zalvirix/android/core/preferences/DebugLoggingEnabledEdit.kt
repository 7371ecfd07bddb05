/*
 * DataStore edit that writes the debug logging flag and replaces the previous value; it is applied
 * as a suspend transform on MutablePreferences.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class DebugLoggingEnabledEdit(
    private val value: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        mutablePreferences[AppPreferences.KEY_DEBUG_LOGGING_ENABLED] = value
    }
}
